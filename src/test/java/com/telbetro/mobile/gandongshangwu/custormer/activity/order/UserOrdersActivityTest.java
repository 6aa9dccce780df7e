package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders (UserOrdersActivity) from the bottom bar of the home map, for a user logged in through
 * the app, with orders made on the stand-in server as the booking screens send them.
 */
public class UserOrdersActivityTest extends ServerTest {
	private YunMapActivity map;
	private YunApplication app;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// orderList is static and outlives each screen, so it is emptied here or the counts below
		// would include another test's orders.
		UserOrdersActivity.orderList.clear();
		map = TestApp.startApp();
		app = (YunApplication) map.getApplication();
	}

	@Test
	public void listsPagesOpensEvaluatesAndDeletesTheUsersOrders() throws Exception {
		// Eleven orders: the first page shows ten and leaves the oldest for page 2.
		String[] ids = orders(login("13911112222"), 11);
		// Three steps (accept, start, finish) leave the newest order finished and not yet
		// evaluated.
		advance(ids[10], 3);
		ActivityController<UserOrdersActivity> screen = openOrders();
		UserOrdersActivity orders = screen.get();

		// the first page, newest first: the finished order waits for its evaluation
		JSONObject finished = detail(ids[10]);
		assertEquals(10, orders.adapter.getCount());
		assertEquals(finished.getString("reservedPlace"), text(row(0), R.id.tv_reserved_place));
		assertEquals(finished.getString("reservedTime"), text(row(0), R.id.tv_reserved_time));
		assertEquals(finished.getString("orderNo"), text(row(0), R.id.tv_order_no));
		assertEquals(finished.getString("driverName"), text(row(0), R.id.tv_driver_name));
		assertEquals(R.drawable.btn_unevaluate, image(row(0)));
		assertEquals(detail(ids[9]).getString("orderNo"), text(row(1), R.id.tv_order_no));
		// An order no driver has taken shows "暂无" for the driver's name.
		assertEquals("暂无", text(row(1), R.id.tv_driver_name));
		assertEquals(R.drawable.btn_unreceived, image(row(1)));

		// "查看更多" at the end asks for page 2, which holds the oldest order and no more
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		TextView more = (TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
		assertEquals("查看更多", more.getText().toString());
		more.performClick();
		TestApp.waitFor(() -> UserOrdersActivity.orderList.size() == 11);
		// Index 10 is the eleventh entry, the oldest order, appended after the first page.
		assertEquals(ids[0], UserOrdersActivity.orderList.get(10).getOrderId());
		// A short second page hides the footer, since no further pages remain.
		assertEquals(View.GONE, more.getVisibility());

		// a row opens the order's details
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// List position 2 is the second order because position 0 is the pull-down header.
		list.performItemClick(row(1), 2, 1);
		Intent open = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderDetialActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(ids[9], ((OrderInfo) open.getSerializableExtra("order_info")).getOrderId());

		// the status button of the finished order evaluates it; back in the list it shows finished
		row(0).findViewById(R.id.btn_status).performClick();
		// Paused as it would be while the evaluate screen is in front.
		screen.pause();
		OrderEvaluateActivity evaluate = TestApp.follow(orders, OrderEvaluateActivity.class);
		((EditText) evaluate.findViewById(R.id.et_evaluate_content)).setText("准时，开得很稳");
		evaluate.findViewById(R.id.btn_right).performClick();
		TestApp.waitFor(evaluate::isFinishing);
		// The evaluate screen's result code and intent are handed back by hand, which reaches the
		// list's onActivityResult.
		shadowOf(orders).receiveResult(new Intent(orders, OrderEvaluateActivity.class),
				shadowOf(evaluate).getResultCode(), shadowOf(evaluate).getResultIntent());
		screen.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.btn_finish, image(row(0)));
		assertEquals(1, detail(ids[10]).getInt("isEvaluated"));
		assertEquals("准时，开得很稳", detail(ids[10]).getString("evaluateContent"));

		// long press, delete, confirm: gone from the server and the list
		chooseDelete(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除选择的订单？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Eleven becomes ten once the deleted order is removed from the list.
		TestApp.waitFor(() -> UserOrdersActivity.orderList.size() == 10);
		assertEquals("订单删除成功", ShadowToast.getTextOfLatestToast());
		// With the newest order gone, the next newest comes first.
		assertEquals(ids[9], UserOrdersActivity.orderList.get(0).getOrderId());
		// The server's own list must agree with the screen.
		JSONArray stored = call("/u/customerorder/index", "userId", app.getUserInfo().getUserId()).getJSONArray("orderInfos");
		assertEquals(10, stored.length());
		assertEquals(ids[9], stored.getJSONObject(0).getString("orderId"));
	}

	@Test
	public void emptyListThenRefreshMergesAndOnlyFinishedOrCancelledOrdersMayBeDeleted() throws Exception {
		String userId = login("13922223333");
		ActivityController<UserOrdersActivity> screen = openOrders();
		assertEquals("暂时没有订单信息", ((TextView) screen.get().findViewById(R.id.tv_loading)).getText().toString());
		// Destroyed so that only the second screen fills the shared orderList.
		screen.pause().stop().destroy();

		String[] ids = orders(userId, 2);
		openOrders();
		assertEquals(2, UserOrdersActivity.orderList.size());
		// a waiting order may not be deleted
		chooseDelete(0);
		assertEquals("只能删除已完成的订单！", ShadowToast.getTextOfLatestToast());
		// The latest dialog is still the menu, closed by the pick, so no confirmation was opened.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// pulled down: the accepted order is replaced in place, the new one comes first
		advance(ids[0], 1);
		String added = orders(userId, 1)[0];
		pullDown();
		TestApp.waitFor(() -> UserOrdersActivity.orderList.size() == 3);
		assertEquals(added, UserOrdersActivity.orderList.get(0).getOrderId());
		assertEquals(ids[1], UserOrdersActivity.orderList.get(1).getOrderId());
		assertEquals(ids[0], UserOrdersActivity.orderList.get(2).getOrderId());
		// Idling and scrolling to the top lay out rows 0 to 2 so row(2) finds the merged order.
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(detail(ids[0]).getString("driverName"), text(row(2), R.id.tv_driver_name));
		assertEquals(R.drawable.btn_received, image(row(2)));

		// nor an accepted one
		ShadowToast.reset();
		chooseDelete(2);
		assertEquals("只能删除已完成的订单！", ShadowToast.getTextOfLatestToast());
		// a cancelled one is asked for; the server's refusal is shown and the order stays
		UserOrdersActivity.orderList.get(1).setStatus(4);
		chooseDelete(1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除选择的订单？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.waitFor(() -> "订单未完成，不能删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, UserOrdersActivity.orderList.size());
		assertEquals(1, detail(ids[1]).getInt("status"));

		// a refresh that cannot reach the server says so, and the list stays
		server.stop();
		pullDown();
		TestApp.waitFor(() -> "查询记录失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, UserOrdersActivity.orderList.size());
	}

	/** Pulls the list down from its top, which refreshes it. */
	private void pullDown() {
		// One drag that starts at y 50 and moves down in 20-pixel steps: 20 moves (70, 90 … 450),
		// each timed y ms after the press, then the release at 500 ms.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 70; y <= 450; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	/** Registers the phone on the server and logs in with the app's own login request. */
	private String login(String phone) throws Exception {
		call("/u/customer/verifycode", "phone", phone, "type", "register");
		call("/u/customer/create", "userName", "王先生", "userPhone", phone, "userPassword", "abc123",
				"verifyCode", server.verifyCode(phone, "register"), "cityName", "北京市");
		// The same main-thread handler is passed for both handler parameters of the login call.
		Handler handler = new Handler(Looper.getMainLooper());
		UserApi.login(map, phone, "abc123", handler, handler, false);
		// Logging in finishes asynchronously; the user id being set is the sign that it succeeded.
		TestApp.waitFor(() -> !StringUtils.isEmpty((Object) app.getUserInfo().getUserId()));
		return app.getUserInfo().getUserId();
	}

	/** Makes n orders as OrderRequests.createOrder sends them; ids oldest first. */
	private String[] orders(String userId, int n) throws Exception {
		// Minutes run from 20:10, one per order (11 orders end at 20:20), so more than 50 orders
		// would give minutes past 59.
		String[] ids = new String[n];
		for (int i = 0; i < n; i++) {
			ids[i] = call("/u/onlineorder/create", "userId", userId, "customerId", app.getUserInfo().getCustomerId(),
					"reservedPlace", "王府井大街" + (i + 1) + "号", "reservedPlaceCoordinate", "39.915,116.404",
					"targetAddress", "", "targetAddressCoordinate", "", "reservedTime", "2030-01-01 20:" + (10 + i),
					"bookingPerson", "非会员", "bookingPersonPhone", app.getUserInfo().getUserPhone(), "userName", "非会员",
					"userPhone", app.getUserInfo().getUserPhone(), "city", app.getCityInfo().getCityName(),
					"driverId", "", "driverName", "").getString("orderId");
		}
		return ids;
	}

	/** What the driver's side does: accept, start, finish. */
	private void advance(String orderId, int steps) throws Exception {
		for (int i = 0; i < steps; i++) {
			call("/stub/order/advance", "orderId", orderId);
		}
	}

	private JSONObject detail(String orderId) throws Exception {
		return call("/u/customerorder/detail/" + orderId, "userId", app.getUserInfo().getUserId()).getJSONObject("orderInfo");
	}

	/** The bottom bar's orders tab, up to the first load shown. */
	private ActivityController<UserOrdersActivity> openOrders() throws Exception {
		map.findViewById(R.id.btn_order).performClick();
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(UserOrdersActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<UserOrdersActivity> screen = Robolectric.buildActivity(UserOrdersActivity.class, next).setup();
		final TextView loading = (TextView) screen.get().findViewById(R.id.tv_loading);
		// An empty result never sets the adapter but replaces the loading text, so either ends the
		// wait.
		TestApp.waitFor(() -> screen.get().adapter != null || !loading.getText().toString().equals(screen.get().getString(R.string.txt_loading)));
		shadowOf(Looper.getMainLooper()).idle();
		// The list sits inside the pull-to-refresh view, so its inner ListView is used.
		list = screen.get().listView.getListView();
		return screen;
	}

	/** The shown row of the i-th order (the list's first row is its pull-down header). */
	private View row(int i) {
		// getChildAt counts only laid-out rows: with the first visible position at 0, order 0 is
		// child 1. The row has to be on screen.
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int image(View row) {
		// The drawable is compared by the resource it was created from.
		return shadowOf(((ImageButton) row.findViewById(R.id.btn_status)).getDrawable()).getCreatedFromResId();
	}

	/** Long-presses the i-th order and picks the one item of the menu "请选择以下操作". */
	private void chooseDelete(int i) {
		assertTrue(row(i).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择以下操作", shadowOf(menu).getTitle().toString());
		shadowOf(menu).clickOnItem(0);
		// Idling runs the work the pick posts, such as the confirmation dialog or the toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A form POST to the server the app uses, as the app's HTTP client sends it. */
	private JSONObject call(String path, String... params) throws Exception {
		JSONObject json = TestApp.postJson(server, path, TestApp.form(params));
		// Only for requests that should succeed; on failure the reply is the assertion message.
		assertTrue(json.toString(), json.getBoolean("result"));
		return json;
	}
}
