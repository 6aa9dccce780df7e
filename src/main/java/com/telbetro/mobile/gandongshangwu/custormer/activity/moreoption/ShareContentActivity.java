package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption.share.tencent.OAuthV1AuthorizeWebView;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseBottomBar;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.tencent.weibo.e.b;
import com.weibo.net.p;
import com.weibo.net.r;
import com.weibo.net.w;

import java.io.IOException;

/**
 * 分享给朋友：分享到新浪微博或腾讯微博
 */
public class ShareContentActivity extends AbstractBaseActivity implements View.OnClickListener, p {

	/** 新浪微博客户端 */
	r weiboClient = r.a();

	/** 腾讯微博的授权信息 */
	b tencentAuth;

	/** 分享内容的输入框 */
	EditText contentEdit;

	SharedPreferences prefs;

	YunApplication app;

	ProgressDialog progressDialog;

	/** 分享类型：type_sina 或 type_tencent */
	String shareType;

	@Override
	protected final int getLayoutId() {
		return R.layout.share_content;
	}

	@Override
	protected final void initViews() {
		BaseTopBar topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle("分享给朋友");
		topBar.setRightVisibility(View.GONE);
		((BaseBottomBar) findViewById(R.id.bottombar)).setMode(3);
		contentEdit = (EditText) findViewById(R.id.et_share_content);
	}

	@Override
	protected final void initData() {
		app = (YunApplication) getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	protected final void initListeners() {
		// Set after initViews and initData; share progress and results reach it as messages 0 to
		// 3.
		handler = new ShareMessageHandler(this);
		findViewById(R.id.btn_share_sina).setOnClickListener(this);
		findViewById(R.id.btn_share_tencent).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_sina:
			// shareType is set before either the share or the authorisation path starts.
			shareType = "type_sina";
			// 保存的授权没有过期时直接分享，否则先授权
			String token = prefs.getString("sina_key_access_token", "");
			// Expiry in ms is the saved time plus expires_in seconds × 1000, e.g. 1,000,000 and
			// "3600" give 4,600,000; expires_in must be a decimal string or parseLong throws.
			long expiresAt = prefs.getLong("sina_key_token_time", 0)
					+ Long.parseLong(prefs.getString("sina_key_expires_in", "0")) * 1000;
			// An empty token or a passed expiry leads to authorisation instead of sharing.
			if (token.length() > 0 && expiresAt > System.currentTimeMillis()) {
				com.weibo.net.a accessToken = new com.weibo.net.a(token, "YOUR_SINA_APP_SECRET");
				weiboClient.a(accessToken);
				shareToSina();
			} else {
				weiboClient.a(this, new SinaAuthListener(this));
			}
			break;
		case R.id.btn_share_tencent:
			shareType = "type_tencent";
			tencentAuth = new b();
			Intent intent = new Intent(this, OAuthV1AuthorizeWebView.class);
			intent.putExtra("oauth", tencentAuth);
			// Request code 1; onActivityResult checks only the result code.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 腾讯微博授权页返回授权信息后分享
		if (resultCode == 1 && data != null) {
			tencentAuth = (b) data.getSerializableExtra("oauth");
			// Message 0 is sent on the main thread before the share thread starts.
			handler.sendEmptyMessage(0);
			new Thread(new TencentShareRunnable(this)).start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 分享到新浪微博
	 */
	void shareToSina() {
		handler.sendEmptyMessage(0);
		new Thread(new SinaShareRunnable(this)).start();
	}

	/**
	 * Each outcome becomes one message: 1 when complete, 2 on an I/O failure, 3 on an error.
	 */
	@Override
	public void onComplete(String response) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onIOException(IOException e) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onError(w e) {
		handler.sendEmptyMessage(3);
	}
}
