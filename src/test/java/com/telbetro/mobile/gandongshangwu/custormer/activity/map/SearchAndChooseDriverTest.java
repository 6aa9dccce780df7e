package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import static com.telbetro.mobile.gandongshangwu.custormer.activity.order.BookingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import com.baidu.mapapi.BMapManager;
import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.NewOrderActivity;

import org.junit.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Places of the new order picked in SearchActivity, and another driver in ChooseDriverActivity. */
public class SearchAndChooseDriverTest extends ServerTest {
	@Test
	public void placesAreFoundByKeywordOrLongPressAndGoBackToTheOrder() throws Exception {
		ActivityController<NewOrderActivity> order = newOrder();
		order.get().findViewById(R.id.rl_end).performClick();
		ActivityController<SearchActivity> search = open(order.get(), SearchActivity.class);
		SearchActivity end = search.get();
		end.findViewById(R.id.btn_right).performClick();
		// An empty keyword is refused before any search.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		((TextView) end.findViewById(R.id.st_search)).setText("国贸");
		end.findViewById(R.id.btn_right).performClick();
		TestApp.waitFor(() -> shown(end, R.id.ll_results));
		ListView rows = end.findViewById(R.id.lv_listview);
		rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
		// Tapping the bubble hands the chosen place back to the order screen.
		end.mapOverlay.getBubble().performClick();
		back(search, order);
		assertEquals("朝阳区建国门外大街国贸商城", text(order.get(), R.id.tv_end));
		// the route from 天安门 to 国贸 is measured on the map
		TestApp.waitFor(() -> shown(order.get(), R.id.ll_discount));
		assertEquals("5.3公里", text(order.get(), R.id.tv_discount));
		// the place chosen before is shown again and its bubble gives it back as it was
		order.get().findViewById(R.id.rl_end).performClick();
		search = open(order.get(), SearchActivity.class);
		search.get().mapOverlay.getBubble().performClick();
		assertEquals("朝阳区建国门外大街国贸商城", shadowOf(search.get()).getResultIntent().getStringArrayExtra("search_result")[0]);
		back(search, order);

		order.get().findViewById(R.id.rl_outset).performClick();
		search = open(order.get(), SearchActivity.class);
		SearchActivity start = search.get();
		// A long press: down, one second of looper time, then up at the same point.
		long now = SystemClock.uptimeMillis();
		start.findViewById(R.id.mapview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		start.findViewById(R.id.mapview).dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
		TextView bubble = start.mapOverlay.getBubble().findViewById(R.id.map_bubble_title);
		// The reverse-geocoded address comes asynchronously, followed by " 附近".
		TestApp.waitFor(() -> "东城区景山前街故宫博物院 附近".contentEquals(bubble.getText()));
		start.mapOverlay.getBubble().performClick();
		back(search, order);
		assertEquals("东城区景山前街故宫博物院 附近", text(order.get(), R.id.tv_outset));
	}

	@Test
	public void anotherFreeDriverIsChosenForTheOrder() throws Exception {
		ActivityController<NewOrderActivity> order = newOrder();
		order.get().findViewById(R.id.tv_driver_num).performClick();
		ActivityController<ChooseDriverActivity> choose = open(order.get(), ChooseDriverActivity.class);
		YunApplication app = (YunApplication) choose.get().getApplication();
		BMapManager manager = app.mapManager;
		// Pause and resume must keep the app's map manager, not create another.
		choose.pause().resume();
		assertSame(manager, app.mapManager);
		tapBubble(choose.get(), "李志强");
		// performClick runs the handler even on a disabled button, so the busy driver is refused
		// with a toast.
		assertFalse(choose.get().findViewById(R.id.btn_online_order).isEnabled());
		choose.get().findViewById(R.id.btn_online_order).performClick();
		assertEquals("司机处于忙碌中，请选择其他司机", ShadowToast.getTextOfLatestToast());
		tapBubble(choose.get(), "陈立新");
		assertEquals("东城区崇文门", text(choose.get(), R.id.txt_position));
		choose.get().findViewById(R.id.btn_online_order).performClick();
		back(choose, order);
		assertEquals("陈立新", text(order.get(), R.id.tv_driver_num));
	}
}
