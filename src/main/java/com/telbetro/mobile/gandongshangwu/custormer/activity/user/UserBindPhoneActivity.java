/*
 * Screen for binding a phone number. Both buttons and the top bar's left button share one click
 * listener, and watchers sit on the phone and code fields. The helper handlers and countdownTask
 * each hold this activity and read and write its package fields directly, so userId, codeSent,
 * countdownSeconds and wakeLock are state shared among them.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;

public class UserBindPhoneActivity extends AbstractBaseActivity{
	
	
	
	/**
	 * Taken by BindPhoneCountdownHandler and released by BindPhoneCountdownTask when the wait ends
	 * or in onDestroy; null means no lock is held.
	 */
	PowerManager.WakeLock wakeLock;
	Toast toast; 
	
	YunApplication app;
	
	/**
	 * Starts empty. BindPhoneCodeSentHandler fills it from a non-empty reply, and while it is
	 * empty BindPhoneVerifyHandler runs the registration check before binding.
	 */
	String userId = "";
	/**
	 * Read from the login_to_order and login_to_user extras; after binding they choose whether the
	 * orders or account screen opens next.
	 */
	boolean fromOrder = false;
	boolean fromUser = false;
	boolean codeSent = false;
	public ProgressDialog progressDialog;
	
	Button verifyButton;
	EditText phoneEdit;
	EditText codeEdit;
	Button submitButton;
	
	protected Handler verifyHandler = new BindPhoneVerifyHandler(this);
	Handler sendCodeHandler = new BindPhoneCodeSentHandler(this);
	Handler bindSuccessHandler = new BindPhoneSuccessHandler(this);
	Handler countdownHandler = new BindPhoneCountdownHandler(this);
	
	/**
	 * Created with the activity on its thread; it schedules only countdownTask, apart from the
	 * reply handlers above.
	 */
	Handler timerHandler = new Handler(); 
	/**
	 * Seconds left in the resend wait. BindPhoneCountdownTask lowers it by one each tick and
	 * restores 60 when it reaches 0.
	 */
	int countdownSeconds = 60;
	Runnable countdownTask = new BindPhoneCountdownTask(this);
	private BaseTopBar topBar;
	
	private View.OnClickListener clickListener = new UserBindPhoneClickListener(this);
	
	private TextWatcher codeWatcher = new VerifyCodeWatcher(this);
	private TextWatcher phoneWatcher = new PhoneNumberWatcher(this);

	
	@Override
	protected void onDestroy() {
		// The countdown handler acquires a partial wake lock after a code is sent. Stopping the
		// countdown and releasing the lock here keeps the CPU from staying awake after the screen is gone.
		timerHandler.removeCallbacks(countdownTask);
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.user_bind_phone;
	}
	
	@Override
	protected final void initViews() {
		app = (YunApplication) getApplication();
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle("填写手机号");
		topBar.setRightVisibility(View.GONE);
		topBar.setLeftVisibility(View.GONE);
		verifyButton = (Button) findViewById(R.id.btn_verify);
		phoneEdit = (EditText) findViewById(R.id.et_uname);
		codeEdit = (EditText) findViewById(R.id.et_verifycode);
		submitButton = (Button) findViewById(R.id.btn_submit);
		
		// Both buttons start disabled, so nothing can be sent or submitted until other code
		// enables them.
		submitButton.setEnabled(false);		
		verifyButton.setText("获取验证码");
		verifyButton.setEnabled(false);
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		
		fromOrder = getIntent().getBooleanExtra(
				"login_to_order", false);
		fromUser = getIntent().getBooleanExtra(
				"login_to_user", false);
		
		getWindow().setSoftInputMode(
    			WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	@Override
	protected final void initListeners() {
		verifyButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		
		phoneEdit.addTextChangedListener(phoneWatcher);
		
		topBar.setLeftClickListener(clickListener);
		codeEdit.addTextChangedListener(codeWatcher);
	}
	
	@Override
	protected final void initData() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch(keyCode){
		// Back finishes with the same slide-out animation the bind handlers use, then still passes
		// the key to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(0, R.anim.push_up_out);
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
