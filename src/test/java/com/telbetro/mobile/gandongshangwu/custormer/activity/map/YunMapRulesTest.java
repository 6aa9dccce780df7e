package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import static com.telbetro.mobile.gandongshangwu.custormer.activity.map.FindDriverJobTest.drag;
import static com.telbetro.mobile.gandongshangwu.custormer.activity.map.FindDriverJobTest.idle;
import static com.telbetro.mobile.gandongshangwu.custormer.activity.map.FindDriverJobTest.image;
import static com.telbetro.mobile.gandongshangwu.custormer.activity.map.FindDriverJobTest.rows;
import static com.telbetro.mobile.gandongshangwu.custormer.activity.map.FindDriverJobTest.text;
import static com.telbetro.mobile.gandongshangwu.custormer.activity.map.FindDriverJobTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.net.URLEncoder;
import java.util.Arrays;

import com.baidu.mapapi.BMapManager;
import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.MainActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.BookingSteps;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules the home map's job rests on: the driver panel's states, the evaluation paging and the
 * merge on refresh, the screens its buttons open, and the tips for no driver nearby, a city the
 * server does not serve and no network.
 */
public class YunMapRulesTest extends ServerTest {

	@After
	public void tearDown() {
		// Cleared so later tests locate the device at the default position again.
		System.clearProperty("stub.location.city");
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
	}

	@Test
	public void busyDriverPanelMovesBetweenItsThreeStates() throws Exception {
		final YunMapActivity map = TestApp.startApp();
		// collapsed and no driver chosen yet: "order online" stays off
		assertEquals(1, map.panelState);
		assertFalse(map.findViewById(R.id.btn_online_order).isEnabled());
		bubble(map, "李志强").performClick();
		idle();
		assertEquals(2, map.panelState);
		// no stored position: the reverse geocode of the driver's point gives it
		TestApp.waitFor(() -> "东城区东长安街".equals(text(map, R.id.txt_position)));
		assertEquals(R.drawable.ic_busy, image(map, R.id.iv_work_status));
		assertFalse(map.findViewById(R.id.btn_online_order).isEnabled());

		// the console button leads from state 3 to 2 and does nothing in 2; drags go one state at a time
		View console = map.findViewById(R.id.btn_pic_console);
		// 0 is a tap on the console button, -200 a drag up, 200 a drag down; states[i] is the
		// state after moves[i]. Drags stop at 3 at the top and 1 at the bottom: the 7th and 10th
		// moves leave the state as it is.
		int[] moves = { 0, -200, 0, 200, -200, -200, -200, 200, 200, 200 };
		int[] states = { 2, 3, 2, 1, 2, 3, 3, 2, 1, 1 };
		for (int i = 0; i < moves.length; i++) {
			if (moves[i] == 0) {
				touch(console);
			} else {
				drag(map, moves[i]);
			}
			assertEquals("move " + i, states[i], map.panelState);
		}

		// "my position" with a driver's panel open collapses it at once, searches again and the
		// panel comes back collapsed with the drivers
		bubble(map, "李志强").performClick();
		idle();
		assertEquals(2, map.panelState);
		map.findViewById(R.id.btn_myposition).performClick();
		// Checked at once, before the looper runs: collapsing and the search tip come without
		// waiting.
		assertEquals(1, map.panelState);
		assertEquals(View.GONE, map.findViewById(R.id.rl_driverinfo).getVisibility());
		assertEquals("正在搜索附近代驾员，请稍候...", tip(map));
		assertEquals(View.GONE, map.findViewById(R.id.ll_driver_info).getVisibility());
		// The new search fills the static list again with all 7 drivers.
		TestApp.waitFor(() -> YunMapActivity.driverList.size() == 7);
		assertEquals(View.VISIBLE, map.findViewById(R.id.ll_driver_info).getVisibility());
		assertEquals(1, map.panelState);
	}

	@Test
	public void secondDriverTappedBeforeTheFirstsAddressCameEachGetsItsOwn() throws Exception {
		final YunMapActivity map = TestApp.startApp();
		// two drivers with no stored position, the second tapped before the first's address comes
		bubble(map, "李志强").performClick();
		bubble(map, "杨光").performClick();
		idle();
		// The panel shows the last tapped driver's address, and the first driver's answer lands on
		// that driver's own entry.
		assertEquals("东城区天坛路", text(map, R.id.txt_position));
		assertEquals("东城区东长安街", YunMapActivity.driverList.stream()
				.filter(d -> "李志强".equals(d.getName())).findFirst().get().getDriverPositon());
		// the user's own position stays where the device is
		assertEquals(39915000, ((YunApplication) map.getApplication()).getAddrInfo().geoPt.getLatitudeE6());
	}

	@Test
	public void theMapKeepsTheAppsOneMapManagerOverPauseResumeAndRetry() throws Exception {
		YunMapActivity.driverList.clear();
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<YunMapActivity> map = BookingSteps.open(splash, YunMapActivity.class);
		YunApplication app = (YunApplication) map.get().getApplication();
		BMapManager manager = app.mapManager;
		map.pause().resume();
		// The retry button must not replace the map manager either.
		map.get().findViewById(R.id.btn_to_mypostion).performClick();
		assertSame(manager, app.mapManager);
	}

	@Test
	public void evaluationsPageMergeNewestFirstAndPageAgainPerDriver() throws Exception {
		final YunMapActivity map = TestApp.startApp();
		final BaseListView list = map.evaluationListView;
		bubble(map, "张建国").performClick();
		idle();
		drag(map, -200);
		TestApp.waitFor(() -> rows(list).size() == 5);
		// The first page holds 5 rows; "more" adds the 2 left, 7 in all.
		more(list);
		TestApp.waitFor(() -> rows(list).size() == 7);
		assertEquals("还不错。", rows(list).get(6));

		// two evaluations left meanwhile come in on top, newest first, without doubles
		evaluate("d01", "新的评价一");
		evaluate("d01", "新的评价二");
		list.onRefresh();
		// 7 rows plus the 2 new ones makes 9; none appears twice.
		TestApp.waitFor(() -> rows(list).size() == 9);
		assertEquals(Arrays.asList("新的评价二", "新的评价一", "师傅开车很稳，准时到达。"), rows(list).subList(0, 3));

		// after another driver, the first one's evaluations page again from page 1
		drag(map, 200);
		bubble(map, "王海涛").performClick();
		idle();
		drag(map, -200);
		// 王海涛 has 3 evaluations, fewer than a page.
		TestApp.waitFor(() -> rows(list).size() == 3);
		drag(map, 200);
		bubble(map, "张建国").performClick();
		idle();
		drag(map, -200);
		// Back on 张建国 the paging starts at page 1 again: 5 rows, then "more" brings the other 4.
		TestApp.waitFor(() -> rows(list).size() == 5);
		more(list);
		TestApp.waitFor(() -> rows(list).size() == 9);
		// The oldest evaluation is now the last of 9.
		assertEquals("还不错。", rows(list).get(8));
	}

	@Test
	public void buttonsOpenTheirScreensAndBackAsks() throws Exception {
		YunMapActivity map = TestApp.startApp();
		map.findViewById(R.id.btn_cdsa_phone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("4000-00-0000", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog starts the call and saves the number.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = next(map);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000-00-0000", call.getDataString());
		assertEquals("4000-00-0000", PreferenceManager.getDefaultSharedPreferences(map).getString("sava_phone", null));

		map.findViewById(R.id.btn_left).performClick();
		assertTrue(next(map).getComponent().getClassName().endsWith(".CouponBindingActivity"));
		map.findViewById(R.id.btn_right).performClick();
		Intent price = next(map);
		assertTrue(price.getComponent().getClassName().endsWith(".YunWebView"));
		assertEquals("价格表", price.getStringExtra("title"));
		map.findViewById(R.id.btn_order).performClick();
		Intent bind = next(map);
		assertTrue(bind.getComponent().getClassName().endsWith(".UserBindPhoneActivity"));
		// With no user id the order button leads to phone binding, flagged to go on to ordering;
		// with one set it opens the orders.
		assertTrue(bind.getBooleanExtra("login_to_order", false));
		((YunApplication) map.getApplication()).getUserInfo().setUserId("u1");
		map.findViewById(R.id.btn_order).performClick();
		assertTrue(next(map).getComponent().getClassName().endsWith(".UserOrdersActivity"));
		map.findViewById(R.id.btn_share).performClick();
		assertTrue(next(map).getComponent().getClassName().endsWith(".ShareContentActivity"));
		map.findViewById(R.id.btn_more).performClick();
		assertTrue(next(map).getComponent().getClassName().endsWith(".MoreOptiorActivity"));

		// Back is consumed and asks first; the map keeps running until the user confirms.
		assertTrue(map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(map.isFinishing());
	}

	@Test
	public void tipsInUnservedCityAndWithNoDriverNearby() throws Exception {
		System.setProperty("stub.location.city", "上海市");
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// In a city the server does not serve, the splash asks in a dialog before going on to the
		// map.
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		YunMapActivity unserved = TestApp.follow(splash, YunMapActivity.class);
		assertEquals("您在的城市未开通服务，敬请期待。联系电话：4000-00-0000", tip(unserved));

		System.clearProperty("stub.location.city");
		// About 16 km north and 18 km east of 39.915, 116.404, far outside the 5 km the search
		// reaches, so no driver is found.
		System.setProperty("stub.location.lat", "40.060");
		System.setProperty("stub.location.lng", "116.616");
		final YunMapActivity far = open();
		TestApp.waitFor(() -> "您所在的附近没有代驾员，请拨打预约电话:4000-00-0000".equals(tip(far)));
		assertEquals(0, YunMapActivity.driverList.size());
	}

	@Test
	public void noNetworkShowsPanelUntilReconnected() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline before the splash starts, so the map opens without a network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		YunMapActivity map = open();
		idle();
		assertEquals(View.VISIBLE, map.findViewById(R.id.ll_no_net).getVisibility());
		map.findViewById(R.id.btn_to_mypostion).performClick();
		// Offline, the retry button only shows a toast.
		assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		map.findViewById(R.id.btn_to_mypostion).performClick();
		TestApp.waitFor(() -> YunMapActivity.driverList.size() == 7);
		assertEquals(View.GONE, map.findViewById(R.id.ll_no_net).getVisibility());
	}

	private static YunMapActivity open() throws Exception {
		// The static driver list is cleared, so waits on its size see only this start.
		YunMapActivity.driverList.clear();
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		return TestApp.follow(splash, YunMapActivity.class);
	}

	private static String tip(YunMapActivity map) {
		return text(map.getWindow().getDecorView(), R.id.tv_tip);
	}

	private static Intent next(YunMapActivity map) {
		return shadowOf(map).getNextStartedActivity();
	}

	private static View bubble(YunMapActivity map, String name) {
		for (View bubble : map.mapOverlay.getBubbleOverlay().bubbleViews) {
			if (name.equals(text(bubble, R.id.map_bubble_title))) {
				return bubble;
			}
		}
		throw new AssertionError("no bubble " + name);
	}

	/** Taps the list's "查看更多" footer. */
	private static void more(BaseListView list) {
		ListAdapter adapter = list.getListView().getAdapter();
		// The footer is the adapter's last position; its first child takes the click.
		View footer = adapter.getView(adapter.getCount() - 1, null, list.getListView());
		((ViewGroup) footer).getChildAt(0).performClick();
	}

	/** A finished order with the driver and its evaluation, as another customer leaves one. */
	private void evaluate(String driverId, String content) throws Exception {
		String id = post("/u/onlineorder/create?userPhone=13900000009&reservedPlace=x"
				+ "&reservedPlaceCoordinate=39.915,116.404&driverId=" + driverId).getString("orderId");
		// Three advances take the new order to the state in which it can be evaluated.
		for (int i = 0; i < 3; i++) {
			post("/stub/order/advance?orderId=" + id);
		}
		assertTrue(post("/u/driverevaluation/create?evaluateLevel=5&orderId=" + id + "&evaluateContent="
				+ URLEncoder.encode(content, "UTF-8")).getBoolean("result"));
	}

	private JSONObject post(String path) throws Exception {
		// A null form posts an empty body; the parameters travel in the query string.
		return TestApp.postJson(server, path, null);
	}
}
