/*
 * Feedback screen: the user types into one input, which has a FeedBackTextWatcher attached, and
 * the top bar's right button submits it. A tap checks the text and then POSTs it with the user's
 * id. The reply goes to a FeedBackCallback, and handler is set to a FeedBackHandler when
 * initListeners runs. The views bound in initViews are used by the click path, so that path needs
 * initViews to have run first.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.common.http.HttpRequest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

/**
 * 意见反馈的activity
 * 
 */
public class FeedBackActivity extends AbstractBaseActivity implements View.OnClickListener {

	/** 共用的topBar */
	private BaseTopBar topBar;
	
	/** 显示输入字数的TextView*/
	TextView wordCountText;
	
	/** 反馈内容的输入框*/
	EditText contentInput;
	
	/** 输入框的监听器*/
	private TextWatcher textWatcher = new FeedBackTextWatcher(this);

	@Override
	protected final int getLayoutId() {
		return R.layout.more_feedback;
	}

	@Override
	protected final void initViews() {
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle("意见反馈");
		topBar.getRightButton().setText("提交");

		wordCountText = (TextView) findViewById(R.id.tv_now_num);
		contentInput = (EditText) findViewById(R.id.et_feedback_content);
		
		contentInput.addTextChangedListener(textWatcher);
	}

	@Override
	protected final void initData() {
		topBar.setRightClickListener(this);
	}

	@Override
	protected final void initListeners() {
		handler = new FeedBackHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			// The checks run in order: network, then empty text, then length. Each failure shows a
			// toast and returns before any request is built.
			if (!AppUtils.isNetworkAvailable(this)) {
				DialogHelper.showToast(this, R.string.alert_no_net);
				return;
			}
			if (StringUtils.isEmpty(contentInput.getText().toString())) {
				DialogHelper.showToast(this, "请输入您的意见和建议");
				return;
			}
			int contentNum = contentInput.getText().toString().length();
			// The length counts Java chars: 140 passes and 141 is rejected. A character outside
			// the Basic Multilingual Plane counts as two.
			if (contentNum > 140) {
				DialogHelper.showToast(this, "分享内容超出字数限制，请重新编辑");
				return;
			}
			// The endpoint is appended to ServiceConfig.currentServiceUrl as read at tap time, so
			// it follows whichever base URL is current then.
			StringBuilder url = new StringBuilder(
					ServiceConfig.currentServiceUrl).append("/u/feedback/create");
			HttpRequest request = new CustomerHttpClient(this);
			request.setUrl(url.toString(), HttpMethod.POST);
			// NOCACHE makes each submit go to the server, and the request is flagged to show
			// progress.
			request.setCacheMode(CacheMode.NOCACHE);
			request.setShowProgress(true);
			// The user id comes from the application's stored user info. The content is the input
			// text exactly as typed, with no trimming.
			request.addParam("userId", ((YunApplication) getApplication())
					.getUserInfo().getUserId());
			request.addParam("feedbackContent", contentInput.getText().toString());
			request.setCallback(new FeedBackCallback(this));
			request.execute();
		default:

			break;
		}
	}

	@Override
	protected void onPause() {
		com.a.a.a.a.c.b(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		com.a.a.a.a.c.a(this);
		super.onResume();
	}

}
