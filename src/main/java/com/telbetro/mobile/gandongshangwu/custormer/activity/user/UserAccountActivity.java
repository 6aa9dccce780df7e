/*
 * Loads the signed-in user's account at creation through UserApi.loadAccount and shows a loading
 * panel until showUserInfo swaps it for the details panel. showUserInfo fills in the name, an
 * optional user number whose row is hidden when empty, and the registration time reformatted as a
 * date. The hidden right button and the password row both open ResetPwdActivity without extras,
 * which puts it in change-password mode.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.UserInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

public class UserAccountActivity extends AbstractBaseActivity implements View.OnClickListener {

	private BaseTopBar topBar;
	LinearLayout userInfoLayout ;
	/**
	 * The loading panel and userInfoLayout are swapped by showUserInfo.
	 */
	LinearLayout loadingLayout ;
	
	ProgressBar progressBar;
	TextView loadingText;
	
	TextView userNameText ;
	TextView userIdText ;
	TextView registTimeText ;
	/**
	 * Taken from the application in onCreate; showUserInfo reads from this object.
	 */
	UserInfo userInfo ;

	// 隐藏加载视图并显示账户信息
	static void showUserInfo(UserAccountActivity activity) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.userInfoLayout.setVisibility(View.VISIBLE);
		activity.userNameText.setText(activity.userInfo.getUserName());
		// An empty user number hides its whole row instead of showing a blank value.
		if (!StringUtils.isEmpty(activity.userInfo.getUserNo())) {
			activity.userIdText.setText(activity.userInfo.getUserNo());
		} else {
			activity.findViewById(R.id.ll_user_no).setVisibility(View.GONE);
		}
		// Parses the full timestamp and reformats it without leading zeros; a month 03 and day 07
		// become 3 and 7.
		activity.registTimeText.setText(String.format("%s",
				StringUtils.formatDate("yyyy-M-d", StringUtils.parseDate(activity.userInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"))));
	}
	
	@Override
	protected final int getLayoutId() {
		
		return R.layout.user_account;
	}

	@Override
	protected final void initViews() {
		topBar = (BaseTopBar) findViewById(R.id.basetopbar); 
		topBar.setTitle("");
		// The right button is hidden but still gets a listener, and onClick still handles it.
		topBar.setRightVisibility(View.GONE);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		loadingText = (TextView) findViewById(R.id.tv_loading);
		userNameText = (TextView) findViewById(R.id.tv_username);
		userIdText = (TextView) findViewById(R.id.tv_userid);
		registTimeText = (TextView) findViewById(R.id.tv_registtime);
	    userInfoLayout = (LinearLayout) findViewById(R.id.ll_userinfo);
	}
	
	@Override
	protected final void initData() {
		findViewById(R.id.ll_savapwd).setOnClickListener(this);
		topBar.setRightClickListener(this);
	}
	
	@Override
	protected final void initListeners() {
		// The inherited handler is the one passed to loadAccount in onCreate.
		handler = new UserAccountHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
		case R.id.ll_savapwd:
			// No boolean extra is passed, so ResetPwdActivity reads false and opens in
			// change-password mode.
			startActivity(new Intent(this, ResetPwdActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must already be set by initListeners, and the application's UserInfo must
		// not be null, or getUserId throws.
		this.userInfo = ((YunApplication)this.getApplication()).getUserInfo();
		UserApi.loadAccount(this, userInfo.getUserId(), handler);
	}

	@Override
	protected void onPause() {//统计时长
		super.onPause();
		com.a.a.a.a.c.b(this);
	}
	
	@Override
	protected void onResume() {//统计时长
		super.onResume();
		com.a.a.a.a.c.a(this);
	}
	
}
