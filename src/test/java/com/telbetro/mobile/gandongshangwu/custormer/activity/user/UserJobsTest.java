package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption.MoreOptiorActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.UserOrdersActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The account jobs from the home map against the stand-in server: bind a phone, log in and see
 * the account, change or reset the password, register.
 */
public class UserJobsTest extends ServerTest {
	@Test
	public void ordersTabBindsNewPhoneByRegisteringItAndOpensOrders() throws Exception {
		YunMapActivity map = TestApp.startApp();
		map.findViewById(R.id.btn_order).performClick();
		UserBindPhoneActivity bind = TestApp.follow(map, UserBindPhoneActivity.class);
		String phone = "13700001111";
		// A new phone gets a code of type "register"; a known phone gets type "user", so the type
		// shows which path the app took.
		sendBindCode(server, bind, phone, "register");
		bind.codeEdit.setText(server.verifyCode(phone, "register"));
		bind.submitButton.performClick();
		// The next screen starts only after the server answers, so its intent is awaited.
		Intent next = nextStarted(bind);
		assertEquals(UserOrdersActivity.class.getName(), next.getComponent().getClassName());
		String userId = call(server, "/u/customerphone/check", "phone", phone).getString("userId");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(bind);
		assertEquals(userId, prefs.getString("save_user_id", null));
		assertEquals(phone, prefs.getString("save_user_phone", null));
		assertEquals(userId, bind.app.getUserInfo().getUserId());
		assertTrue(bind.isFinishing());
		// The account made by binding does not accept 111111 as its password.
		assertFalse(loginOk(server, phone, "111111"));
	}

	@Test
	public void moreBindsKnownPhoneByResettingItsPassword() throws Exception {
		String userId = register(server, "13700002222", "secret1");
		YunMapActivity map = TestApp.startApp();
		map.findViewById(R.id.btn_more).performClick();
		MoreOptiorActivity more = TestApp.follow(map, MoreOptiorActivity.class);
		more.findViewById(R.id.ll_phone_number).performClick();
		UserBindPhoneActivity bind = TestApp.follow(more, UserBindPhoneActivity.class);
		sendBindCode(server, bind, "13700002222", "user");
		bind.codeEdit.setText(server.verifyCode("13700002222", "user"));
		bind.submitButton.performClick();
		TestApp.waitFor(bind::isFinishing);
		assertEquals(userId, PreferenceManager.getDefaultSharedPreferences(bind).getString("save_user_id", null));
		// Binding a known phone does not set its password to 111111.
		assertFalse(loginOk(server, "13700002222", "111111"));
	}

	@Test
	public void loginSavesTheSessionAndTheAccountShowsTheServersData() throws Exception {
		String userId = register(server, "13700003333", "secret1");
		UserAccountActivity account = loginToAccount(server, "13700003333", "secret1");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(account);
		// app_save_user holds the user as JSON, including its userId.
		assertTrue(prefs.getString("app_save_user", "").contains("\"userId\":\"" + userId + "\""));
		assertEquals("secret1", prefs.getString("save_user_password", null));
		TestApp.waitFor(() -> account.userInfoLayout.getVisibility() == View.VISIBLE);
		assertEquals("张三", account.userNameText.getText().toString());
		// The account number is "KH" followed by the id without its first character, so an id
		// "1005" shows "KH005".
		assertEquals("KH" + userId.substring(1), account.userIdText.getText().toString());
		// The registration date is today, with the month and day not zero-padded.
		assertEquals(new SimpleDateFormat("yyyy-M-d").format(new Date()), account.registTimeText.getText().toString());

		// the next login screen shows the remembered name and password, keeps them and logs in with them
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13700003333", ((EditText) again.findViewById(R.id.et_uname)).getText().toString());
		assertEquals("secret1", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
		assertEquals("13700003333", prefs.getString("save_login_name", null));
		again.findViewById(R.id.btn_right).performClick();
		TestApp.waitFor(again::isFinishing);
	}

	@Test
	public void accountChangesThePassword() throws Exception {
		String userId = register(server, "13700004444", "secret1");
		UserAccountActivity account = loginToAccount(server, "13700004444", "secret1");
		account.findViewById(R.id.ll_savapwd).performClick();
		ResetPwdActivity reset = TestApp.follow(account, ResetPwdActivity.class);
		type(reset, R.id.et_reset_oldpassword, "secret1");
		type(reset, R.id.et_reset_newpassword, "secret2");
		type(reset, R.id.et_reset_repassword, "secret2");
		// changed meanwhile on another device: the server refuses, and the app keeps the password it knows
		call(server, "/u/resetpwd/modifypwd", "userId", userId, "oldPassword", "secret1", "newPassword", "secret9");
		reset.findViewById(R.id.btn_right).performClick();
		waitToast("原密码错误");
		assertEquals("secret1", ((YunApplication) reset.getApplication()).getUserInfo().getUserPassWord());
		// The password is put back so the same input succeeds on the second try.
		call(server, "/u/resetpwd/modifypwd", "userId", userId, "oldPassword", "secret9", "newPassword", "secret1");
		reset.findViewById(R.id.btn_right).performClick();
		waitToast("修改成功");
		assertTrue(reset.isFinishing());
		// After a change the stored password is emptied, not removed.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(reset).getString("save_user_password", null));
		assertTrue(loginOk(server, "13700004444", "secret2"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		register(server, "13700005555", "secret1");
		LoginActivity login = startLogin(null);
		login.findViewById(R.id.tv_forget).performClick();
		ResetPwdActivity reset = TestApp.follow(login, ResetPwdActivity.class);
		type(reset, R.id.et_userphone, "13700005555");
		reset.findViewById(R.id.btn_right).performClick();
		TestApp.waitFor(() -> reset.forgetInfoLayout.getVisibility() == View.VISIBLE);
		type(reset, R.id.et_forget_newpassword, "secret3");
		type(reset, R.id.et_forget_repassword, "secret3");
		type(reset, R.id.et_modifycode, server.verifyCode("13700005555", "user"));
		reset.findViewById(R.id.btn_right).performClick();
		waitToast("修改成功");
		assertTrue(reset.isFinishing());
		assertTrue(loginOk(server, "13700005555", "secret3"));
	}

	@Test
	public void registrationRequestsTheCodeAndCreatesTheAccount() throws Exception {
		LoginActivity login = startLogin(null);
		login.findViewById(R.id.tv_regist).performClick();
		RegistActivity regist = TestApp.follow(login, RegistActivity.class);
		type(regist, R.id.et_username, "李四");
		type(regist, R.id.et_phonenum, "13700006666");
		type(regist, R.id.et_password, "secret4");
		type(regist, R.id.et_repassword, "secret4");
		regist.sendCodeButton.performClick();
		waitToast("验证短信已经发送，请注意查收");
		// One second of the 90-second countdown has passed, so it shows 89.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("(89秒)重新获取", regist.sendCodeButton.getText().toString());
		type(regist, R.id.et_modifycode, server.verifyCode("13700006666", "register"));
		((CheckBox) regist.findViewById(R.id.ck_1)).performClick();
		regist.findViewById(R.id.btn_right).performClick();
		waitToast("恭喜您注册成功，请使用注册的手机号码登录");
		assertTrue(regist.isFinishing());
		assertTrue(loginOk(server, "13700006666", "secret4"));
	}

	// ---- helpers, also used by UserRulesTest ----

	/** Types an 11-digit phone, taps the code button and waits for the countdown to start. */
	static void sendBindCode(StubServer server, UserBindPhoneActivity bind, String phone, String type) throws Exception {
		bind.phoneEdit.setText(phone);
		assertTrue(bind.verifyButton.isEnabled());
		bind.verifyButton.performClick();
		// codeSent is set only once the server has accepted the request.
		TestApp.waitFor(() -> bind.codeSent);
		assertNotNull(server.verifyCode(phone, type));
		// A wake lock is held while the countdown runs.
		assertTrue(bind.wakeLock.isHeld());
		// The bind countdown starts at 60, so one second in it shows 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒", bind.verifyButton.getText().toString());
	}

	/** Starts the app, then the login screen by its intent with the given extra set. */
	static LoginActivity startLogin(String extra) throws Exception {
		YunMapActivity map = TestApp.startApp();
		Intent intent = new Intent(map, LoginActivity.class);
		if (extra != null) {
			// The extra is a boolean flag; "login_to_user" makes a successful login open the
			// account screen.
			intent.putExtra(extra, true);
		}
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	static UserAccountActivity loginToAccount(StubServer server, String phone, String password) throws Exception {
		LoginActivity login = startLogin("login_to_user");
		type(login, R.id.et_uname, phone);
		type(login, R.id.et_pwd, password);
		login.findViewById(R.id.btn_right).performClick();
		return TestApp.follow(login, UserAccountActivity.class);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void waitToast(String text) throws Exception {
		// String.valueOf turns a missing toast into "null", which never matches and cannot throw.
		TestApp.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	static Intent nextStarted(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent it returns, so the one found is kept in the
		// array for the lambda to set.
		TestApp.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Registers a user named 张三 on the server and returns the user id it gave. */
	static String register(StubServer server, String phone, String password) throws Exception {
		call(server, "/u/customer/verifycode", "phone", phone, "type", "register");
		call(server, "/u/customer/create", "userName", "张三", "userPhone", phone, "userPassword", password,
				"verifyCode", server.verifyCode(phone, "register"), "cityName", "北京市");
		return call(server, "/u/customerphone/check", "phone", phone).getString("userId");
	}

	static boolean loginOk(StubServer server, String phone, String password) throws Exception {
		// Returns the server's answer instead of asserting it, so a refused login can be checked
		// too.
		return call(server, "/user.login", "loginName", phone, "loginPwd", password).getBoolean("result");
	}

	/** Posts the form straight to the stand-in server and returns its reply. */
	static JSONObject call(StubServer server, String path, String... form) throws Exception {
		// Unlike the orders test's helper, this does not check "result".
		return TestApp.postJson(server, path, TestApp.form(form));
	}
}
