package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.NewOrderActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseListView;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;

import org.junit.Test;


/**
 * The job "start the app and find a driver on the home map", from the launcher against the
 * stand-in server: agreement, nearby drivers as bubbles and as a list, a driver's panel with its
 * evaluations, and "order online" with that driver.
 */
public class FindDriverJobTest extends ServerTest {
	@Test
	public void fromStartFindsDriverSeesEvaluationsAndOrdersOnline() throws Exception {
		final YunMapActivity map = TestApp.startApp();
		View accord = map.findViewById(R.id.accord_layout);
		// The agreement shows on a first start; accepting hides it and saves the first-start flag
		// as false.
		assertEquals(View.VISIBLE, accord.getVisibility());
		map.findViewById(R.id.btn_ok).performClick();
		assertEquals(View.GONE, accord.getVisibility());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(map).getBoolean("app_is_frist_start", true));

		// the seed's drivers within 5 km of the set position, one bubble each
		List<String> bubbles = new ArrayList<String>();
		for (View bubble : map.mapOverlay.getBubbleOverlay().bubbleViews) {
			bubbles.add(text(bubble, R.id.map_bubble_title));
		}
		assertEquals(new HashSet<String>(Arrays.asList("张建国", "李志强", "王海涛", "赵明", "刘卫东", "陈立新", "杨光")),
				new HashSet<String>(bubbles));
		// The set alone would hide a driver shown twice; the count of 7 rules that out.
		assertEquals(7, bubbles.size());

		// as a list, free drivers first and nearest first: the first row is the nearest free one
		map.findViewById(R.id.ll_center).performClick();
		idle();
		assertEquals(View.VISIBLE, map.findViewById(R.id.ll_driver_list).getVisibility());
		// Child 0 is the list's header row, so child 1 is the first driver.
		View row = map.driverListView.getListView().getChildAt(1);
		assertEquals("张建国", text(row, R.id.txt_name));
		// A real down and up at the row's centre, so the list's own touch handling runs.
		touch(row);
		assertEquals(2, map.panelState);
		assertEquals("张建国", text(map, R.id.txt_name));
		assertEquals("北京示例代驾服务公司", text(map, R.id.txt_companyname));
		// Years counted from 2003 to the current year, so the expected text moves with the
		// calendar.
		assertEquals((Year.now().getValue() - 2003) + "年", text(map, R.id.txt_driveryear));
		assertEquals("326次", text(map, R.id.txt_service_times));
		assertEquals("7条", text(map, R.id.txt_driver_evaluation));
		assertEquals("东城区王府井大街", text(map, R.id.txt_position));
		assertEquals(R.drawable.ic_free, image(map, R.id.iv_work_status));
		assertEquals(R.drawable.small_star_5, image(map, R.id.iv_star));
		// The photo loads asynchronously; until it arrives the default drawable is shown.
		TestApp.waitFor(() -> image(map, R.id.iv_photo) != R.drawable.driver_photo_default);

		// dragged up, the panel shows the driver's first page of evaluations
		drag(map, -200);
		assertEquals(3, map.panelState);
		TestApp.waitFor(() -> rows(map.evaluationListView).size() == 5);
		assertTrue(map.evaluationListView.getListView().isShown());
		assertEquals("师傅开车很稳，准时到达。", rows(map.evaluationListView).get(0));

		touch(map.findViewById(R.id.btn_online_order));
		NewOrderActivity order = TestApp.follow(map, NewOrderActivity.class);
		assertEquals("d01", ((DriverInfo) order.getIntent().getSerializableExtra("driver_info")).getId());
		assertTrue(text(order.getWindow().getDecorView(), R.id.tv_driver_num).startsWith("代驾员：张建国"));
	}

	/** Runs the main looper on past the panel's animations. */
	static void idle() {
		// Advances the looper's clock by 500 ms, running everything due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A text of the driver panel. */
	static String text(Activity map, int id) {
		return text(map.findViewById(R.id.ll_driver_info), id);
	}

	/** The resource an image of the driver panel shows, -1 for a loaded picture. */
	static int image(Activity map, int id) {
		return shadowOf(((ImageView) map.findViewById(R.id.ll_driver_info).findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The evaluation texts the list shows, in order (the list has a header and a footer row). */
	static List<String> rows(BaseListView list) {
		ListAdapter adapter = list.getListView().getAdapter();
		List<String> texts = new ArrayList<String>();
		// Skips the first and last adapter positions, the header and footer; no adapter or fewer
		// than three rows gives an empty list.
		for (int i = 1; adapter != null && i < adapter.getCount() - 1; i++) {
			texts.add(text(adapter.getView(i, null, list), R.id.tv_evaluation_content));
		}
		return texts;
	}

	/** A tap on the screen at the view's centre; then the looper runs on. */
	static void touch(View view) {
		// Pressed and lifted at the same point, so it is a tap and not a drag.
		press(view, view.getWidth() / 2f, 0);
	}

	/** A touch on the screen dx pixels into the view, lifted dy pixels lower; then the looper runs on. */
	static void press(View view, float dx, int dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The events go to the root view, so x and y are window coordinates: the view's left edge
		// plus dx, at its vertical centre.
		float x = at[0] + dx;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Lifted 100 ms after the press and dy pixels lower; a negative dy drags up.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
		idle();
	}

	/** Drags the driver panel by its name line, or by its button row when only that shows (state 1). */
	static void drag(Activity map, int dy) {
		View panel = map.findViewById(R.id.ll_driver_info);
		View name = panel.findViewById(R.id.txt_name);
		// One pixel in from the left edge of the chosen line.
		press(name.isShown() ? name : panel.findViewById(R.id.ll_button), 1, dy);
	}
}
