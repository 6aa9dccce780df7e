package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import static com.telbetro.mobile.gandongshangwu.custormer.activity.order.BookingSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.OverlayItem;
import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel.OrderRequests;
import com.telbetro.mobile.gandongshangwu.custormer.map.MarkerOverlay;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.UserInfo;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** From the home map: new order, confirmation, the order's detail and its evaluation. */
public class BookingTest extends ServerTest {
	/** The phone book, with one contact. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever URI is queried, the same single row with _id 7 comes back. That id matches
			// the contact URI handed back below.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number", "data1" });
			cursor.addRow(new Object[] { 7, "王小明", 1, "13511112222" });
			return cursor;
		}
	}

	@Test
	public void newOrderIsFilledInAndHandedToTheConfirmation() throws Exception {
		// Bound before login so that the new order screen shows this coupon.
		TestApp.post(server, "/promotion/bindCardCode/create", "cardCode=YH20240003&userPhone=13900000001");
		YunMapActivity map = mapWithDriver("张建国");
		// Ordering while logged out leads to the bind-phone screen first.
		map.findViewById(R.id.btn_order).performClick();
		login(map, server, "13900000001");
		map.findViewById(R.id.btn_online_order).performClick();
		NewOrderActivity order = open(map, NewOrderActivity.class).get();
		TestApp.waitFor(() -> shown(order, R.id.ll_goupon));
		assertEquals("代驾员：张建国    距离：509米", text(order, R.id.tv_driver_num));
		assertEquals("东城区东长安街天安门", text(order, R.id.tv_outset));
		// The start time is today or tomorrow, with minutes a multiple of ten.
		assertTrue(text(order, R.id.tv_start_time).matches("(今天|明天) \\d\\d:\\d0"));
		assertEquals("50", text(order, R.id.tv_parvalue));
		assertEquals("结算直接减免，在线下单使用，2099年06月30日前有效。", text(order, R.id.tv_card_endtime));

		// Registered under the contacts authority so the picked content URI resolves to the
		// provider above.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		order.findViewById(R.id.btn_addcontent).performClick();
		// The contact picker is answered by hand with the contact's URI.
		shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		assertEquals("王小明", text(order, R.id.et_user_name));
		assertEquals("13511112222", text(order, R.id.et_user_phone));

		((TextView) order.findViewById(R.id.et_start_buchong)).setText("2号门");
		order.findViewById(R.id.btn_toconfirm).performClick();
		OrderConfirmActivity confirm = open(order, OrderConfirmActivity.class).get();
		// The supplement is appended to the start address with no separator.
		assertEquals("东城区东长安街天安门2号门", text(confirm, R.id.tv_outset));
		assertEquals(text(order, R.id.tv_start_time), text(confirm, R.id.tv_start_time));
		assertEquals("张建国", text(confirm, R.id.tv_driver_name));
		assertEquals("139****0001", text(confirm, R.id.tv_user_phone));
		// the picked contact goes with the order
		confirm.findViewById(R.id.btn_toconfirm).performClick();
		pressOk();
		// The detail screen is not built here; the order id is only read from the intent that
		// starts it.
		String id = ((OrderInfo) started(confirm, OrderDetialActivity.class).getSerializableExtra("order_info")).getOrderId();
		String stored = TestApp.post(server, "/u/customerorder/detail/" + id, null);
		assertTrue(stored, stored.contains("\"bookingPerson\":\"王小明\",\"bookingPersonPhone\":\"13511112222\""));
	}

	@Test
	public void orderScreensKeepTheAppsOneMapEngineWhenPausedAndResumed() throws Exception {
		YunMapActivity map = mapWithDriver("张建国");
		YunApplication app = (YunApplication) map.getApplication();
		BMapManager engine = app.mapManager;
		map.findViewById(R.id.btn_online_order).performClick();
		// Pausing and resuming an order screen must not replace the application's map manager.
		open(map, NewOrderActivity.class).pause().resume();
		assertSame(engine, app.mapManager);
		ActivityController<OrderDetialActivity> detail = place(server, "13900000008");
		// Read again, because placing an order passes through other screens first.
		engine = app.mapManager;
		detail.pause().resume();
		assertSame(engine, app.mapManager);
	}

	@Test
	public void confirmationLogsInAndCreatesTheOrderWithTheDriverAndCoupon() throws Exception {
		OrderConfirmActivity confirm = confirm(server, "13900000002").get();
		assertEquals("139****0002", text(confirm, R.id.tv_user_phone));
		assertEquals("30", text(confirm, R.id.tv_parvalue));
		confirm.findViewById(R.id.btn_toconfirm).performClick();
		pressOk();
		Intent detail = started(confirm, OrderDetialActivity.class);
		String id = ((OrderInfo) detail.getSerializableExtra("order_info")).getOrderId();
		advance(server, id);
		advance(server, id);
		// Three advances take the order to finished, and the third answer holds the result. The
		// fare of 39 minus the coupon's 30 leaves 9.
		String finished = advance(server, id);
		// the chosen driver took it, and the coupon's 30 came off the fare of 39
		assertTrue(finished, finished.contains("\"driverId\":\"d01\"") && finished.contains("\"serviceMoney\":\"9\""));
	}

	/** Where the map's n-th marker (start, end, car, walk) is, as "latE6,lngE6", or "" if it is not shown. */
	private static String marker(OrderDetialActivity detail, int n) {
		// The markers are read only after the map has been drawn once, into an offscreen 320×480
		// bitmap.
		detail.mapView.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		List<MarkerOverlay> markers = new ArrayList<MarkerOverlay>();
		for (Object overlay : detail.mapView.getOverlays()) {
			if (overlay instanceof MarkerOverlay) {
				markers.add((MarkerOverlay) overlay);
			}
		}
		// n counts only MarkerOverlay entries, so overlays of other types do not shift it. A null
		// first item means the marker is hidden and gives "".
		OverlayItem item = markers.get(n).createItem(0);
		return item == null ? "" : item.getPoint().getLatitudeE6() + "," + item.getPoint().getLongitudeE6();
	}

	@Test
	public void detailFollowsTheOrderFromWaitingToFinished() throws Exception {
		OrderDetialActivity detail = place(server, "13900000003").get();
		String id = detail.order.getOrderId();
		assertEquals("待接收", text(detail, R.id.tv_status_name));

		advance(server, id);
		// until is used rather than waitFor because the detail updates on timed polls, which need
		// the looper's clock moved on.
		until(() -> detail.geoPoint != null);
		assertTrue(detail.canBack);
		assertNotNull(detail.myLocationOverlay);
		assertFalse(detail.canRefresh);
		assertEquals("张建国师傅", text(detail, R.id.tv_left));
		assertNotNull(shadowOf((NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7170));
		// the driver walks from where he was (39.918) to the start (39.915)
		String walk = marker(detail, 3);
		// The comparison is on strings. "39915xxx,..." ≥ "39915000" and < "39918001" holds only
		// for a latitude from 39.915000 to 39.918000, whatever longitude follows, because both
		// prefixes have eight digits.
		assertTrue(walk, walk.compareTo("39915000") >= 0 && walk.compareTo("39918001") < 0);

		advance(server, id);
		until(() -> detail.traceOverlay != null);
		assertEquals("39915000,116404000", marker(detail, 0));
		String car = marker(detail, 2);
		// Likewise, the car's latitude lies strictly between the start (39.915) and the end
		// (39.927).
		assertTrue(car, car.compareTo("39915000") > 0 && car.compareTo("39927000") < 0);
		// The walking marker is hidden once the car is moving.
		assertEquals("", marker(detail, 3));

		advance(server, id);
		// Status 3 is the value this detail reaches after the third advance.
		until(() -> detail.order.getStatus() == 3);
		assertEquals("39927000,116419000", marker(detail, 1));
		detail.findViewById(R.id.ll_toorder).performClick();
		assertEquals("待评价", text(detail, R.id.tv_status_name));
		assertTrue(shown(detail, R.id.ll_driver_info));
		detail.findViewById(R.id.btn_calldriver).performClick();
		pressOk();
		assertEquals("tel:13800000101", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.btn_centerphone).performClick();
		pressOk();
		assertEquals("tel:4000-00-0000", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.ll_to_evaluate).performClick();
		started(detail, OrderEvaluateActivity.class);
	}

	@Test
	public void evaluationOfTheFinishedOrderIsSentAndShown() throws Exception {
		ActivityController<OrderDetialActivity> controller = place(server, "13900000004");
		OrderDetialActivity detail = controller.get();
		// Three advances finish the order: a fare of 39 less the coupon's 30 shows as 9.00元.
		for (int i = 0; i < 3; i++) {
			advance(server, detail.order.getOrderId());
		}
		until(() -> detail.order.getStatus() == 3);
		assertEquals("9.00元", text(detail, R.id.tv_service_money));
		assertEquals("1.8公里", text(detail, R.id.tv_kilometer));
		detail.findViewById(R.id.btn_right).performClick();
		ActivityController<OrderEvaluateActivity> evaluate = open(detail, OrderEvaluateActivity.class);
		// This choice is what the stored list shows as evaluateLevel 3.
		evaluate.get().findViewById(R.id.tb_yiban).performClick();
		((TextView) evaluate.get().findViewById(R.id.et_evaluate_content)).setText("师傅很准时");
		evaluate.get().findViewById(R.id.btn_right).performClick();
		TestApp.waitFor(evaluate.get()::isFinishing);
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		String list = TestApp.post(server, "/u/driverevaluation/index?driverId=d01", null);
		assertTrue(list, list.contains("\"orderId\":\"" + detail.order.getOrderId()
				+ "\",\"evaluateContent\":\"师傅很准时\",\"evaluateLevel\":3"));
		// Once the result is back, the detail shows the order as completed and refuses a second
		// evaluation.
		back(evaluate, controller);
		assertEquals("已完成", text(detail, R.id.tv_status_name));
		assertEquals("师傅很准时", text(detail, R.id.tv_evaluate_content));
		detail.findViewById(R.id.ll_to_evaluate).performClick();
		assertEquals("您已经评价过该订单。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void createOrderChecksItsFieldsRetriesWithoutAVoidedCouponAndSavesANewUser() throws Exception {
		OrderConfirmActivity confirm = confirm(server, "13900000005").get();
		YunApplication app = (YunApplication) confirm.getApplication();
		OrderInfo order = new OrderInfo();
		// Each round fills in one more field: first no place, then a place without coordinates
		// (the same toast), then no user name, then no user phone. The toast names the first field
		// that is missing.
		String[] toasts = { "请选择起点", "请选择起点", "请输入使用人姓名", "请输入使用人电话" };
		for (int i = 0; i < toasts.length; i++) {
			order.setReservedPlace(i > 0 ? "天安门" : null);
			order.setReservedPlaceCoordinate(i > 1 ? "39.915,116.404" : null);
			order.setUserName(i > 2 ? "王小明" : null);
			OrderRequests.createOrder(confirm, order, app.getUserInfo(), "北京市", confirm.handler);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// No progress dialog was opened, so every incomplete order was refused before any request.
		assertNull(confirm.progressDialog);

		// the coupon shown is used up meanwhile by another order of the user
		TestApp.post(server, "/u/onlineorder/create", "reservedPlace=x&reservedPlaceCoordinate=39.9,116.4&cardId=card02&userId="
				+ app.getUserInfo().getUserId());
		confirm.findViewById(R.id.btn_toconfirm).performClick();
		pressOk();
		String id = ((OrderInfo) started(confirm, OrderDetialActivity.class).getSerializableExtra("order_info")).getOrderId();
		assertNull(app.getCouponInfo().getCardId());
		advance(server, id);
		advance(server, id);
		String finished = advance(server, id);
		assertTrue(finished, finished.contains("\"serviceMoney\":\"39\""));

		// an order with a phone but no account makes a new user, who is then saved as the app's user
		confirm.orderInfo.setUserPhone("13900000006");
		// A UserInfo without an id makes the server create a user. That user is then stored in the
		// preferences and becomes the app's user.
		OrderRequests.createOrder(confirm, confirm.orderInfo, new UserInfo(), "北京市", confirm.handler);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(confirm);
		TestApp.waitFor(() -> "13900000006".equals(prefs.getString("save_user_phone", null)));
		String check = TestApp.post(server, "/u/customerphone/check?phone=13900000006", null);
		assertTrue(check, check.contains("\"userId\":\"" + prefs.getString("save_user_id", "-") + "\""));
		assertEquals(prefs.getString("save_user_id", "-"), app.getUserInfo().getUserId());
	}

	@Test
	public void detailWaitsInTwoStagesAndRefusesEvaluationUntilFinished() throws Exception {
		OrderConfirmActivity confirm = confirm(server, "13900000007").get();
		((YunApplication) confirm.getApplication()).getUserInfo().setWaitTimeForDriverReceiveOrder(4);
		confirm.findViewById(R.id.btn_toconfirm).performClick();
		pressOk();
		OrderDetialActivity detail = open(confirm, OrderDetialActivity.class).get();
		detail.findViewById(R.id.ll_to_evaluate).performClick();
		assertEquals("请完成订单后再评价。", ShadowToast.getTextOfLatestToast());
		TestApp.waitFor(() -> " 5 ".equals(text(detail, R.id.tv_count_down_driver_name)));
		assertEquals("位师傅，请稍候", text(detail, R.id.tv_count_down_tip));
		// Back is ignored while the order is still waiting. It finishes the screen only after the
		// third panel appears.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(detail.isFinishing());
		// nobody took it in the second stage either
		TestApp.waitFor(() -> shown(detail, R.id.ll_third));
		assertTrue(shown(detail, R.id.rl_left));
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void evaluationTextIsNeededAndAtMost140Characters() {
		// Built directly with an empty order, so only the screen's own length and empty checks
		// run.
		OrderEvaluateActivity evaluate = Robolectric.buildActivity(OrderEvaluateActivity.class,
				new Intent().putExtra("order_info", new OrderInfo())).setup().get();
		TextView content = evaluate.findViewById(R.id.et_evaluate_content);
		TextView counter = evaluate.findViewById(R.id.tv_now_num);
		evaluate.findViewById(R.id.btn_right).performClick();
		// Empty text is refused, and no progress dialog means no request was sent.
		assertNull(evaluate.progressDialog);
		content.setText(new String(new char[140]).replace('\0', '好'));
		// Appended through the editable, the way typing changes it. 141 characters is one over the
		// limit: the counter turns red and submitting is refused.
		content.getEditableText().append('好');
		assertEquals("141", counter.getText().toString());
		assertEquals(evaluate.getResources().getColor(R.color.red), counter.getCurrentTextColor());
		evaluate.findViewById(R.id.btn_right).performClick();
		assertNull(evaluate.progressDialog);
		// Deleting one character brings the text to 140, which is accepted, and the counter colour
		// returns to normal.
		content.getEditableText().delete(0, 1);
		assertEquals("140", counter.getText().toString());
		assertEquals(evaluate.getResources().getColor(R.color.title_narmal_color), counter.getCurrentTextColor());
	}
}
