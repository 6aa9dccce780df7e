package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.UserBindPhoneActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Steps of the booking path, shared by the booking tests. */
public final class BookingSteps {

	/** The home map, agreement accepted, with the driver's bubble tapped. */
	public static YunMapActivity mapWithDriver(String name) throws Exception {
		YunMapActivity map = TestApp.startApp();
		map.findViewById(R.id.btn_ok).performClick();
		tapBubble(map, name);
		return map;
	}

	/**
	 * Clicks every child of the map view whose bubble title equals name. With no match nothing is
	 * clicked and nothing fails.
	 */
	public static void tapBubble(Activity activity, String name) {
		ViewGroup map = activity.findViewById(R.id.mapview);
		for (int i = 0; i < map.getChildCount(); i++) {
			TextView title = map.getChildAt(i).findViewById(R.id.map_bubble_title);
			if (title != null && name.contentEquals(title.getText())) {
				map.getChildAt(i).performClick();
			}
		}
	}

	/** "order online" for the nearest free driver, 张建国. */
	public static ActivityController<NewOrderActivity> newOrder() throws Exception {
		YunMapActivity map = mapWithDriver("张建国");
		map.findViewById(R.id.btn_online_order).performClick();
		return open(map, NewOrderActivity.class);
	}

	/** TestApp.follow, keeping the controller. */
	public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) throws Exception {
		// Builds the started intent into a new controller, so the test can later pause and resume
		// the screen and pass results through it.
		return Robolectric.buildActivity(type, started(from, type)).setup();
	}

	public static Intent started(Activity from, Class<?> type) throws Exception {
		Intent[] next = new Intent[1];
		// The class check makes a wrong screen fail here rather than at a later lookup.
		TestApp.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** The child's result to its caller, which pauses and resumes around it. */
	public static void back(ActivityController<?> child, ActivityController<?> caller) {
		// The result arrives between pause and resume, in the order Android uses, so the caller's
		// resume code sees it.
		caller.pause();
		shadowOf(caller.get()).receiveResult(child.getIntent(), shadowOf(child.get()).getResultCode(),
				shadowOf(child.get()).getResultIntent());
		caller.resume();
	}

	/** TestApp.waitFor, moving the looper's clock on for the app's timed polls. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// The limit is 30 seconds of wall time. Each round moves the main looper on by 1 second so
		// the app's delayed polls run, and the 20 ms sleep gives background work time.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(20);
		}
	}

	public static void pressOk() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Logs a new phone in on the bind-phone screen that the activity opened. */
	public static void login(Activity from, StubServer server, String phone) throws Exception {
		UserBindPhoneActivity bind = open(from, UserBindPhoneActivity.class).get();
		((TextView) bind.findViewById(R.id.et_uname)).setText(phone);
		bind.findViewById(R.id.btn_verify).performClick();
		// The verify button is disabled once the code request has gone out, so the code exists on
		// the server before it is read.
		TestApp.waitFor(() -> !bind.findViewById(R.id.btn_verify).isEnabled());
		((TextView) bind.findViewById(R.id.et_verifycode)).setText(server.verifyCode(phone, "register"));
		bind.findViewById(R.id.btn_submit).performClick();
		TestApp.waitFor(bind::isFinishing);
	}

	/** New order → confirmation → phone binding (coupon YH20240002 bound to it) → confirmation again. */
	public static ActivityController<OrderConfirmActivity> confirm(StubServer server, String phone) throws Exception {
		// The coupon is bound first so the confirmation finds it once the phone is logged in.
		TestApp.post(server, "/promotion/bindCardCode/create", "cardCode=YH20240002&userPhone=" + phone);
		NewOrderActivity newOrder = newOrder().get();
		newOrder.findViewById(R.id.btn_toconfirm).performClick();
		ActivityController<OrderConfirmActivity> confirm = open(newOrder, OrderConfirmActivity.class);
		confirm.get().findViewById(R.id.btn_toconfirm).performClick();
		// Paused while the bind-phone screen covers it. The resume afterwards makes it reload for
		// the logged-in user, and the coupon row appearing shows that it did.
		confirm.pause();
		login(confirm.get(), server, phone);
		confirm.resume();
		TestApp.waitFor(() -> shown(confirm.get(), R.id.ll_goupon));
		return confirm;
	}

	/** Confirms the order as above, and its loaded detail. */
	public static ActivityController<OrderDetialActivity> place(StubServer server, String phone) throws Exception {
		OrderConfirmActivity confirm = confirm(server, phone).get();
		confirm.findViewById(R.id.btn_toconfirm).performClick();
		// Creating the order asks for confirmation in a dialog.
		pressOk();
		ActivityController<OrderDetialActivity> detail = open(confirm, OrderDetialActivity.class);
		// The detail opens with the order passed in, and the wait holds until its number has
		// arrived.
		TestApp.waitFor(() -> detail.get().order.getOrderNo() != null);
		return detail;
	}

	public static String advance(StubServer server, String orderId) throws Exception {
		return TestApp.post(server, "/stub/order/advance", "orderId=" + orderId);
	}
}
