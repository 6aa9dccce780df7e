package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import static com.telbetro.mobile.gandongshangwu.custormer.activity.user.UserJobsTest.register;
import static com.telbetro.mobile.gandongshangwu.custormer.activity.user.UserJobsTest.type;
import static com.telbetro.mobile.gandongshangwu.custormer.activity.user.UserJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;

import java.util.function.Supplier;

import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/**
 * Refused input on the account screens shows the code's message and sends nothing (the screens
 * show their progress dialog with every request); the server's refusals show its message.
 */
public class UserRulesTest extends ServerTest {
	/** Clicks the view, checks the toast it shows at once and that it opened no progress dialog. */
	static void refused(Activity activity, int id, String message, Supplier<ProgressDialog> dialog) {
		// Cleared first so an earlier toast with the same text cannot satisfy the check.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		assertEquals(message, String.valueOf(ShadowToast.getTextOfLatestToast()));
		// No progress dialog means the click sent no request.
		assertNull(dialog.get());
	}

	@Test
	public void bindPhoneInputRules() throws Exception {
		YunMapActivity map = TestApp.startApp();
		map.findViewById(R.id.btn_order).performClick();
		UserBindPhoneActivity bind = TestApp.follow(map, UserBindPhoneActivity.class);
		// A letter in the phone shows a toast while typing and keeps the code button off.
		bind.phoneEdit.setText("1370000777a");
		assertEquals("请输入正确的11位手机号码", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.verifyButton.isEnabled());
		// Ten digits keep it off.
		bind.phoneEdit.setText("1370000777");
		assertFalse(bind.verifyButton.isEnabled());
		// Eleven digits enable the button, but a phone not starting with 1 is refused on click,
		// and the server records no code for it.
		bind.phoneEdit.setText("23700007777");
		assertTrue(bind.verifyButton.isEnabled());
		refused(bind, R.id.btn_verify, "手机格式错误", () -> bind.progressDialog);
		assertNull(server.verifyCode("23700007777", "register"));

		UserJobsTest.sendBindCode(server, bind, "13700007777", "register");
		// A letter in the code shows a toast at once.
		bind.codeEdit.setText("12a");
		assertEquals("请输入正确的验证码", String.valueOf(ShadowToast.getTextOfLatestToast()));
		// Three digits keep submit off; four turn it on.
		bind.codeEdit.setText("123");
		assertFalse(bind.submitButton.isEnabled());
		bind.codeEdit.setText(wrongCode(server.verifyCode("13700007777", "register")));
		assertTrue(bind.submitButton.isEnabled());
		bind.submitButton.performClick();
		waitToast("验证码错误");
		assertFalse(bind.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsTheServersRefusal() throws Exception {
		register(server, "13700008888", "secret1");
		LoginActivity login = UserJobsTest.startLogin(null);
		refused(login, R.id.btn_right, login.getString(R.string.alert_no_phone), () -> login.progressDialog);
		type(login, R.id.et_uname, "13700008888");
		refused(login, R.id.btn_right, login.getString(R.string.alert_no_upwd), () -> login.progressDialog);
		type(login, R.id.et_pwd, "wrong");
		login.findViewById(R.id.btn_right).performClick();
		waitToast("用户名或密码错误");
		assertFalse(login.isFinishing());
	}

	@Test
	public void registrationChecksTheAgreementAndEveryFieldInOrder() throws Exception {
		register(server, "13700009999", "secret1");
		LoginActivity login = UserJobsTest.startLogin(null);
		login.findViewById(R.id.tv_regist).performClick();
		RegistActivity regist = TestApp.follow(login, RegistActivity.class);
		// The agreement is checked before any field.
		refused(regist, R.id.btn_right, "请同意我要司机用户协议后再进行注册操作", () -> regist.progressDialog);
		regist.findViewById(R.id.ck_1).performClick();
		refused(regist, R.id.btn_right, regist.getString(R.string.alert_no_uname), () -> regist.progressDialog);
		// After field i is filled, the next refusal is messages[i]. The repeat password is typed
		// twice: "secret6" fails the match, "secret5" passes it, leaving only the code.
		int[] fields = { R.id.et_username, R.id.et_phonenum, R.id.et_password, R.id.et_repassword, R.id.et_repassword };
		String[] values = { "王五", "13700001234", "secret5", "secret6", "secret5" };
		int[] messages = { R.string.alert_no_phone, R.string.alert_no_upwd, R.string.alert_no_re_pwd,
				R.string.alert_no_new_repwd, R.string.alert_no_verify };
		for (int i = 0; i < fields.length; i++) {
			type(regist, fields[i], values[i]);
			refused(regist, R.id.btn_right, regist.getString(messages[i]), () -> regist.progressDialog);
		}
		// No code was sent for this phone, so the server refuses "1234".
		type(regist, R.id.et_modifycode, "1234");
		regist.findViewById(R.id.btn_right).performClick();
		waitToast("验证码错误");
		assertFalse(regist.isFinishing());

		// An empty phone is refused on the code button without a request.
		type(regist, R.id.et_phonenum, "");
		regist.sendCodeButton.performClick();
		assertEquals(regist.getString(R.string.alert_no_phone), String.valueOf(ShadowToast.getTextOfLatestToast()));
		type(regist, R.id.et_phonenum, "13700009999");
		regist.sendCodeButton.performClick();
		waitToast("该手机号已注册");
		// The server's refusal starts no countdown, so the button stays enabled.
		assertTrue(regist.sendCodeButton.isEnabled());
	}

	@Test
	public void forgottenPasswordRefusals() throws Exception {
		register(server, "13700001010", "secret1");
		LoginActivity login = UserJobsTest.startLogin(null);
		login.findViewById(R.id.tv_forget).performClick();
		ResetPwdActivity reset = TestApp.follow(login, ResetPwdActivity.class);
		type(reset, R.id.et_userphone, "13700002020");
		reset.findViewById(R.id.btn_right).performClick();
		waitToast("该手机号不存在");
		type(reset, R.id.et_userphone, "13700001010");
		reset.findViewById(R.id.btn_right).performClick();
		TestApp.waitFor(() -> reset.forgetInfoLayout.getVisibility() == View.VISIBLE);
		refused(reset, R.id.btn_right, reset.getString(R.string.alert_no_new_pwd), () -> reset.progressDialog);
		type(reset, R.id.et_forget_newpassword, "secret2");
		type(reset, R.id.et_forget_repassword, "secret3");
		refused(reset, R.id.btn_right, reset.getString(R.string.alert_no_new_repwd), () -> reset.progressDialog);
		type(reset, R.id.et_forget_repassword, "secret2");
		refused(reset, R.id.btn_right, reset.getString(R.string.alert_no_verify), () -> reset.progressDialog);
		type(reset, R.id.et_modifycode, wrongCode(server.verifyCode("13700001010", "user")));
		reset.findViewById(R.id.btn_right).performClick();
		waitToast("验证码错误");
		assertFalse(reset.isFinishing());
		// On the new-password step, Back returns to the phone step and does not close the screen.
		reset.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, reset.checkPhoneLayout.getVisibility());
		assertFalse(reset.isFinishing());
	}

	@Test
	public void changePasswordRefusals() throws Exception {
		register(server, "13700003030", "secret1");
		UserAccountActivity account = UserJobsTest.loginToAccount(server, "13700003030", "secret1");
		account.findViewById(R.id.ll_savapwd).performClick();
		ResetPwdActivity reset = TestApp.follow(account, ResetPwdActivity.class);
		int[] fields = { R.id.et_reset_oldpassword, R.id.et_reset_newpassword, R.id.et_reset_repassword };
		// Each row yields the message at the same index: all empty, wrong old password, no new
		// one, mismatched repeat, new equal to old.
		String[][] inputs = { { "", "", "" }, { "secret9", "", "" }, { "secret1", "", "" },
				{ "secret1", "secret2", "secret3" }, { "secret1", "secret1", "secret1" } };
		int[] messages = { R.string.alert_no_upwd, R.string.alert_updata_pwd_fail, R.string.alert_no_new_pwd,
				R.string.alert_no_new_repwd, R.string.alert_no_password_same };
		for (int i = 0; i < inputs.length; i++) {
			for (int f = 0; f < fields.length; f++) {
				type(reset, fields[f], inputs[i][f]);
			}
			refused(reset, R.id.btn_right, reset.getString(messages[i]), () -> reset.progressDialog);
		}
	}

	/** A four-digit code other than the one sent. */
	static String wrongCode(String sent) {
		// Always four digits and never the sent code; sent must not be null.
		return sent.equals("1234") ? "4321" : "1234";
	}
}
