/*
 * Collects registration details and sends them through UserApi.register to the inherited handler,
 * which initListeners sets to a RegistResultHandler. Nothing is sent unless the agreement checkbox
 * is checked. The send-code button requests a register-mode verification code, whose result goes
 * to codeHandler, and it is disabled whenever that request returns true. A countdown runnable that
 * holds this activity is removed from timerHandler in onDestroy. The agreement link opens
 * YunWebView with title and serviceUrl extras.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.AuthMode;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.activity.webview.YunWebView;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.UserInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;

/**
 * 用户注册
 */
public class RegistActivity extends AbstractBaseActivity implements View.OnClickListener {
	
	public ProgressDialog progressDialog;
	private BaseTopBar topBar;
	private EditText userNameInput;
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText rePasswordInput;
	private EditText verifyCodeInput;
	private TextView agreementLink;
	private CheckBox agreeCheck;
	Button sendCodeButton;
	/**
	 * Created in initViews and filled with phone, name and password on each submit.
	 */
	UserInfo userInfo;
	private YunApplication app ;
	/**
	 * Receives the results of verification code requests.
	 */
	private Handler codeHandler = new RegistSmsHandler(this);
	Handler timerHandler = new Handler();
	/**
	 * Counter for countdownTask, starting at 90; the task holds this activity.
	 */
	int countdown = 90;
	Runnable countdownTask = new RegistCountdownTask(this);
	
	@Override
	protected final int getLayoutId() {
		
		return R.layout.user_regist;
	}

	@Override
	protected final void initViews() {
		topBar =  (BaseTopBar) findViewById(R.id.basetopbar);
		userNameInput = (EditText) findViewById(R.id.et_username);
		phoneInput = (EditText) findViewById(R.id.et_phonenum);
		passwordInput = (EditText) findViewById(R.id.et_password);
		rePasswordInput = (EditText) findViewById(R.id.et_repassword);
		verifyCodeInput = (EditText) findViewById(R.id.et_modifycode);
		sendCodeButton = (Button) findViewById(R.id.btn_postverifycode);
		agreementLink = (TextView) findViewById(R.id.txt_to257);
		agreeCheck = (CheckBox) findViewById(R.id.ck_1);
		topBar.getRightButton().setText("");
		topBar.setTitle("");
		userInfo = new UserInfo();
	}

	@Override
	protected final void initData() {
		topBar.setRightClickListener(this);
		sendCodeButton.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		// handler is inherited and is the one passed to UserApi.register, so register results
		// arrive at RegistResultHandler.
		handler = new RegistResultHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			// With the box unchecked, only a toast appears and no request is made.
			if (agreeCheck.isChecked()) {
					String userPhone = phoneInput.getText().toString();
					String userName = userNameInput.getText().toString();
					String userPassWord = passwordInput.getText().toString();
					userInfo.setUserPhone(userPhone);
					userInfo.setUserName(userName);
					userInfo.setUserPassWord(userPassWord);
					String rePassword= rePasswordInput.getText().toString();
					String validCode=verifyCodeInput.getText().toString();
					// The application's CityInfo must already be set, for example by
					// LoginActivity.saveCityInfo; otherwise this line throws a
					// NullPointerException.
					String cityName = app.getCityInfo().getCityName();
					UserApi.register(this, userPhone, userName, userPassWord,
							rePassword, validCode, cityName, handler);
			}else{
				
				DialogHelper.showToast(this,"\u8bf7\u540c\u610f\u6211\u8981\u53f8\u673a\u7528\u6237\u534f\u8bae\u540e\u518d\u8fdb\u884c\u6ce8\u518c\u64cd\u4f5c");
			}
			break;
		case R.id.btn_postverifycode:
			// When the request returns true the button is disabled, and when it returns false the
			// button stays enabled so the user can retry.
			boolean flag = UserApi.requestVerifyCode(this,
					AuthMode.register, phoneInput.getText().toString(), true,
					codeHandler);
			sendCodeButton.setEnabled(!flag);
			break;
		case R.id.txt_to257://协议
			// YunWebView gets the page title and target address through the title and serviceUrl
			// extras.
			Intent intent = new Intent(this,YunWebView.class);
			//注册页面协议
			intent.putExtra("title","\u6211\u8981\u53f8\u673a\u7528\u6237\u534f\u8bae");
			String uri = "http://agreement.example/mobile/customer-user/user-license";
			intent.putExtra("serviceUrl",uri);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// app is assigned before super.onCreate, ready for onClick to read the city name.
		app = (YunApplication)getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// 离开界面时停止重新获取验证码的倒计时
		timerHandler.removeCallbacks(countdownTask);
		super.onDestroy();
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
