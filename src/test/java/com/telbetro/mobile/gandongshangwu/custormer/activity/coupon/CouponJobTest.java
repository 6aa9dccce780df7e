package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Coupons from the home map: binding a card, and the promotion code of a logged-in user.
 */
public class CouponJobTest extends ServerTest {
	/**
	 * Registers the phone on the server and keeps it as the logged-in user, as the app's login
	 * does (session and the saved id and phone); returns the user's id.
	 */
	public static String logIn(StubServer server, String phone) throws Exception {
		// The server issues a register code for the phone; verifyCode below reads that code back
		// from it.
		TestApp.postJson(server, "/u/customer/verifycode", "type=register&phone=" + phone);
		TestApp.postJson(server, "/u/customer/create", "userName=u&userPassword=111111&userPhone=" + phone
				+ "&verifyCode=" + server.verifyCode(phone, "register"));
		// The user id is whatever the server assigned on create, found by phone.
		String userId = TestApp.postJson(server, "/u/customerphone/check", "phone=" + phone).getString("userId");
		// Set both in the running app and in the saved preferences, so the map started afterwards
		// sees a logged-in user.
		YunApplication app = (YunApplication) RuntimeEnvironment.getApplication();
		app.getUserInfo().setUserId(userId);
		app.getUserInfo().setUserPhone(phone);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("save_user_id", userId)
				.putString("save_user_phone", phone).commit();
		return userId;
	}

	@Test
	public void bindsACardFromTheMapsTopLeftButton() throws Exception {
		YunMapActivity map = TestApp.startApp();
		map.findViewById(R.id.basetopbar).findViewById(R.id.btn_left).performClick();
		CouponBindingActivity coupon = TestApp.follow(map, CouponBindingActivity.class);
		EditText phone = coupon.findViewById(R.id.et_phone);
		EditText card = coupon.findViewById(R.id.et_card);

		// The phone is checked before the card, and each empty field is refused with a toast
		// before any request.
		coupon.findViewById(R.id.btn_submit).performClick();
		assertEquals("请录入绑定的手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13812345678");
		coupon.findViewById(R.id.btn_submit).performClick();
		assertEquals("请录入优惠券号码", ShadowToast.getTextOfLatestToast());

		card.setText("YH99999999");
		coupon.findViewById(R.id.btn_submit).performClick();
		// The server's answer comes asynchronously, so the test waits for the toast instead of
		// reading it at once.
		TestApp.waitFor(() -> "优惠券号码无效".equals(ShadowToast.getTextOfLatestToast()));
		// A refused card keeps the typed number; the accepted one below clears the field.
		assertEquals("YH99999999", card.getText().toString());

		card.setText("YH20240001");
		coupon.findViewById(R.id.btn_submit).performClick();
		TestApp.waitFor(() -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", card.getText().toString());
	}

	@Test
	public void requestsThePromotionCodeOfALoggedInUserOnTheMap() throws Exception {
		// Logged in before the map starts, so the map asks for this user's promotion code.
		String userId = logIn(server, "13900001111");
		YunMapActivity map = TestApp.startApp();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(map);
		TestApp.waitFor(() -> prefs.contains("SHARD_SAVA_CUSTOMER_CODE"));

		// Asking the server again returns the same code for this customer, so it can be compared
		// with what the app saved.
		JSONObject onServer = TestApp.postJson(server, "/promotion/customerCode/create", "customerId=" + userId);
		assertEquals(onServer.getString("promotionCode"), prefs.getString("SHARD_SAVA_CUSTOMER_CODE", null));
		assertEquals(onServer.getString("promotionCode"), ((YunApplication) map.getApplication()).getUserInfo().getPromotionCode());
		assertEquals("20", prefs.getString("SHARD_SAVA_COSTOMER_VALUE", null));
	}
}
