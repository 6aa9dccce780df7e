package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.CouponJobTest;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.UserBindPhoneActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.webview.YunWebView;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "more" screen from the home map's bottom bar: its coupon and rows, the feedback form and the
 * web pages it opens.
 */
public class MoreOptionJobTest extends ServerTest {
	/**
	 * Opens the more screen the way a user does, from the home map's button, rather than building
	 * the activity on its own.
	 */
	private static MoreOptiorActivity openMore() throws Exception {
		YunMapActivity map = TestApp.startApp();
		map.findViewById(R.id.btn_more).performClick();
		return TestApp.follow(map, MoreOptiorActivity.class);
	}

	@Test
	public void moreShowsMaskedPhoneBoundCouponAndOpensItsRows() throws Exception {
		CouponJobTest.logIn(server, "13812345678");
		// Bound before the screen opens so its coupon request finds it. The row shows only once
		// that answer arrives, so the test waits for it below.
		TestApp.postJson(server, "/promotion/bindCardCode/create", "userPhone=13812345678&cardCode=YH20240002");
		MoreOptiorActivity more = openMore();
		// The middle four digits are masked: 13812345678 is shown as 138****5678.
		assertEquals("138****5678", ((TextView) more.findViewById(R.id.tv_phone_number)).getText().toString());
		TestApp.waitFor(() -> more.findViewById(R.id.rl_goupon).getVisibility() == View.VISIBLE);
		assertEquals("30", ((TextView) more.findViewById(R.id.tv_parvalue)).getText().toString());
		assertEquals("结算直接减免，在线下单使用，2099年12月31日前有效。",
				((TextView) more.findViewById(R.id.tv_card_endtime)).getText().toString());

		more.findViewById(R.id.ll_phone_number).performClick();
		TestApp.follow(more, UserBindPhoneActivity.class);
		more.findViewById(R.id.rl_feedback).performClick();
		TestApp.follow(more, FeedBackActivity.class);

		more.findViewById(R.id.rl_help).performClick();
		YunWebView help = TestApp.follow(more, YunWebView.class);
		assertEquals("使用指南", ((TextView) help.findViewById(R.id.tv_top_title)).getText().toString());
		assertEquals("http://service.example/mobile/customer-user/user-guide",
				shadowOf((WebView) help.findViewById(R.id.wv_myWebView)).getLastLoadedUrl());
		help.findViewById(R.id.btn_close).performClick();
		// The close button ends the web page's screen.
		assertTrue(help.isFinishing());
		more.findViewById(R.id.rl_aboutyundaij).performClick();
		// This page is checked by the title handed over in its intent, not by what it loads.
		assertEquals("我要司机介绍", TestApp.follow(more, YunWebView.class).getIntent().getStringExtra("title"));

		more.findViewById(R.id.rl_servicephone).performClick();
		AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("4000-00-0000", shadowOf(call).getMessage().toString());
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] dial = new Intent[1];
		// The call is started some time after the dialog's click, so the test polls for it. The
		// one-element array carries the intent out of the lambda, which can only capture
		// effectively final locals.
		TestApp.waitFor(() -> (dial[0] = shadowOf(more).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CALL, dial[0].getAction());
		assertEquals("tel:4000-00-0000", dial[0].getDataString());
	}

	@Test
	public void feedbackFromMoreIsStoredByTheServer() throws Exception {
		String userId = CouponJobTest.logIn(server, "13700002222");
		MoreOptiorActivity more = openMore();
		more.findViewById(R.id.rl_feedback).performClick();
		FeedBackActivity feedback = TestApp.follow(more, FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("司机很准时");
		// The counter counts characters, not bytes, so five Chinese characters give 5.
		assertEquals("5", ((TextView) feedback.findViewById(R.id.tv_now_num)).getText().toString());
		feedback.findViewById(R.id.btn_right).performClick();

		TestApp.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedback.isFinishing());
		// Exactly one record is kept, and it carries the user id that logIn returned.
		List<Map<String, List<String>>> stored = server.records("/u/feedback/create");
		assertEquals(1, stored.size());
		assertEquals("司机很准时", stored.get(0).get("feedbackContent").get(0));
		assertEquals(userId, stored.get(0).get("userId").get(0));
	}

	@Test
	public void feedbackIsRefusedWhenEmptyOrOver140Characters() throws Exception {
		// The activity below is built on its own rather than reached from the map, so the service
		// address is set here first.
		ServiceConfig.currentServiceUrl = "http://service.example";
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText content = feedback.findViewById(R.id.et_feedback_content);
		TextView counter = feedback.findViewById(R.id.tv_now_num);
		View submit = feedback.findViewById(R.id.btn_right);
		int normal = feedback.getResources().getColor(R.color.title_narmal_color);
		int red = feedback.getResources().getColor(R.color.red);

		// Empty content is refused with a toast.
		submit.performClick();
		assertEquals("请输入您的意见和建议", ShadowToast.getTextOfLatestToast());

		// These are 140 copies of one character, the longest text accepted. One more makes 141,
		// which turns the counter red and is refused; exactly 140 turns it back to normal and is
		// sent.
		String text140 = new String(new char[140]).replace('\0', '好');
		content.setText(text140 + "!");
		assertEquals("141", counter.getText().toString());
		assertEquals(red, counter.getCurrentTextColor());
		submit.performClick();
		assertEquals("分享内容超出字数限制，请重新编辑", ShadowToast.getTextOfLatestToast());

		content.setText(text140);
		assertEquals("140", counter.getText().toString());
		assertEquals(normal, counter.getCurrentTextColor());
		submit.performClick();
		TestApp.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The full 140 characters reach the server, with nothing cut off.
		assertEquals(text140, server.records("/u/feedback/create").get(0).get("feedbackContent").get(0));
	}
}
