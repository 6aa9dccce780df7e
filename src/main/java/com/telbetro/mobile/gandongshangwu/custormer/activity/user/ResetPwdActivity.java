/*
 * Runs either a forgot-password flow or a change-password flow for the signed-in user, chosen by a
 * boolean intent extra read before the superclass setup. In forgot mode the panel has two steps, a
 * phone check and then the new password details. On the first step the right button requests a
 * verification code, and on the second it calls UserApi.resetPassword with forgetUserId. Back on
 * the second step returns to the first. In change mode the right button calls
 * UserApi.modifyPassword with the application's user id. Results go to the inherited handler set
 * in initListeners, code requests report to codeHandler, and the countdown task is removed in
 * onDestroy.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.AuthMode;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;

/**
 * 重设密码
 */
public class ResetPwdActivity extends AbstractBaseActivity implements
		View.OnClickListener {

	public ProgressDialog progressDialog;
	BaseTopBar topBar;
	// 忘记密码RootView
	private LinearLayout forgetPwdLayout;
	/**
	 * The two steps of the forgot panel; which one is visible tells onClick and onKeyDown the
	 * current step.
	 */
	LinearLayout checkPhoneLayout;
	LinearLayout forgetInfoLayout;
	private EditText userPhoneInput;
	private EditText newPasswordInput;
	private EditText forgetRePasswordInput;
	private EditText verifyCodeInput;
	// 重设密码RootView
	private LinearLayout resetPwdLayout;
	private EditText oldPasswordInput;
	private EditText resetNewPassword;
	private EditText resetRePassword;
	// 是否是忘记密码模式
	private boolean isForgetMode = false;

	// 重设忘记密码的时候需要传入的forgetUserId值
	String forgetUserId = "";

	public String verifyCode = "";
	Button sendCodeButton;
	/**
	 * Receives the results of verification code requests from both the right button's first step
	 * and the send-code button.
	 */
	private Handler codeHandler = new ResetPwdHandler(this);
	TextView promptText;

	Handler timerHandler = new Handler();
	/**
	 * The countdown counter for countdownTask starts at 90, as on the registration screen.
	 */
	int countdown = 90;
	Runnable countdownTask = new ResetPwdCountdownTask(this);
	@Override
	protected final int getLayoutId() {

		return R.layout.user_resetpwd;
	}

	@Override
	protected final void initViews() {
		// 忘记密码RootView
		forgetPwdLayout = (LinearLayout) findViewById(R.id.ll_forget_pwd);
		checkPhoneLayout = (LinearLayout) findViewById(R.id.ll_checkphone);
		forgetInfoLayout = (LinearLayout) findViewById(R.id.ll_forgetinfo);
		// 重设密码RootView
		resetPwdLayout = (LinearLayout) findViewById(R.id.ll_reset_pwd);
		userPhoneInput = (EditText) findViewById(R.id.et_userphone);
		newPasswordInput = (EditText) findViewById(R.id.et_forget_newpassword);
		forgetRePasswordInput = (EditText) findViewById(R.id.et_forget_repassword);
		verifyCodeInput = (EditText) findViewById(R.id.et_modifycode);
		oldPasswordInput = (EditText) findViewById(R.id.et_reset_oldpassword);
		resetNewPassword = (EditText) findViewById(R.id.et_reset_newpassword);
		resetRePassword = (EditText) findViewById(R.id.et_reset_repassword);
		sendCodeButton = (Button) findViewById(R.id.btn_postverifycode);
		promptText = (TextView) findViewById(R.id.tv_prompt);
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);

		// Only one root panel is set to VISIBLE here, and the prompt text differs by mode.
		if (isForgetMode) {
			promptText.setText("\u8bf7\u5f55\u5165\u60a8\u6ce8\u518c\u7684\u624b\u673a\u53f7\u7801");
			forgetPwdLayout.setVisibility(View.VISIBLE);
			topBar.setTitle("");
			topBar.getRightButton().setText("");
		} else {
			promptText.setText("\u8bf7\u5f55\u5165\u60a8\u7684\u65b0\u5bc6\u7801");
			resetPwdLayout.setVisibility(View.VISIBLE);
			topBar.setTitle("");
			topBar.getRightButton().setText("");
		}
	}

	@Override
	protected final void initData() {
		topBar.setRightClickListener(this);
		sendCodeButton.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		// The inherited handler receives the results of both resetPassword and modifyPassword.
		handler = new ResetPwdResultHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right: // 重设密码操作面板,分两个状态执行不同的操作，状态值为:isForgetMode
			if (isForgetMode) { // 忘记密码
				// The step is read from the panel's visibility at click time, not kept in a
				// separate flag.
				if (this.checkPhoneLayout.getVisibility() == View.VISIBLE) {
					UserApi.requestVerifyCode(this, AuthMode.user,
							userPhoneInput.getText().toString(), true,
							codeHandler);
				} else {
					// forgetUserId starts empty and must hold the user's id before this step sends
					// the reset.
					UserApi.resetPassword(this, forgetUserId,
							newPasswordInput.getText().toString(),
							forgetRePasswordInput.getText().toString(),
							verifyCodeInput.getText().toString(), handler);
				}
			} else {
				// Change mode needs a signed-in user; a null UserInfo on the application would
				// throw here.
				String userId = ((YunApplication) getApplication())
						.getUserInfo().getUserId();
				String oldPass = oldPasswordInput.getText().toString();
				String newPass = resetNewPassword.getText().toString(); 
				String reNewPass = resetRePassword.getText().toString();
				UserApi.modifyPassword(this, userId, oldPass, newPass,reNewPass, handler);
			}
			break;
		case R.id.btn_postverifycode: // 获取验证码
			
			// Same user-mode request as the first forgot step, using the phone field.
			boolean flag = UserApi.requestVerifyCode(this,
							AuthMode.user,userPhoneInput.getText().toString(), true,
					codeHandler);
			// A true result disables the button and a false one leaves it usable.
			sendCodeButton.setEnabled(!flag);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra defaults to false, so a missing extra or a null intent gives change mode.
		if (this.getIntent() != null) {
			this.isForgetMode = this.getIntent().getBooleanExtra("",false);
		}
		// The flag is set before super.onCreate because initViews reads isForgetMode to choose the
		// visible panel.
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// 忘记密码模式下的后退操作
		if (keyCode == KeyEvent.KEYCODE_BACK && isForgetMode) {
			if (this.forgetInfoLayout.getVisibility() == View.VISIBLE) {
				checkPhoneLayout.setVisibility(View.VISIBLE);
				forgetInfoLayout.setVisibility(View.GONE);
				flag = true;
				return flag;
			}
		}
		// In every other case, including the first forgot step, Back gets the default handling.
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	protected void onDestroy() {
		// 离开界面时停止重新获取验证码的倒计时
		timerHandler.removeCallbacks(countdownTask);
		super.onDestroy();
	}

	@Override
	protected void onPause() {// 统计时长
		super.onPause();
		com.a.a.a.a.c.b(this);
	}

	@Override
	protected void onResume() {// 统计时长
		super.onResume();
		com.a.a.a.a.c.a(this);
	}

}
