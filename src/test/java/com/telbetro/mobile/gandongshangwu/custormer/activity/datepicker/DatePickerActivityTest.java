package com.telbetro.mobile.gandongshangwu.custormer.activity.datepicker;

import static com.telbetro.mobile.gandongshangwu.custormer.activity.order.BookingSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.NewOrderActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.OrderConfirmActivity;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


public class DatePickerActivityTest extends ServerTest {
	@Test
	public void theStartTimeIsPickedOnTheWheels() throws Exception {
		ActivityController<NewOrderActivity> order = newOrder();
		// Splits on space or colon: "今天 09:30" gives "今天", "09", "30".
		String[] first = text(order.get(), R.id.tv_start_time).split("[ :]");
		order.get().findViewById(R.id.rl_start_time).performClick();
		ActivityController<DatePickerActivity> picker = open(order.get(), DatePickerActivity.class);
		DatePickerActivity wheels = picker.get();
		// the wheels open on the order's time
		assertEquals("出发时间:" + first[0] + " " + Integer.parseInt(first[1]) + "时" + first[2] + "分", text(wheels, R.id.tv_time));
		// Day item 1 is 明天, hour item 9 is 9, minute item 3 is 30: minutes step by ten.
		wheels.dayWheel.setCurrentItem(1);
		wheels.hourWheel.setCurrentItem(9);
		wheels.minuteWheel.setCurrentItem(3);
		// Once the wheels are turned the label reads 点 and ends with a space.
		assertEquals("出发时间:明天 9点30分 ", text(wheels, R.id.tv_time));
		wheels.findViewById(R.id.btn_datetime_sure).performClick();
		back(picker, order);
		// The order screen writes the hour with two digits: 09:30.
		assertEquals("明天 09:30", text(order.get(), R.id.tv_start_time));

		// a full date of tomorrow opens on 明天 and is kept unchanged
		String tomorrow = StringUtils.formatDate("yyyy-MM-dd", new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
		wheels = Robolectric.buildActivity(DatePickerActivity.class,
				new Intent().putExtra("date_init_time", tomorrow + " 09:30")).setup().get();
		assertEquals("出发时间:明天 9时30分", text(wheels, R.id.tv_time));
		wheels.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("明天 09:30", shadowOf(wheels).getResultIntent().getStringExtra("date_retult_time"));
	}

	@Test
	public void theTimeMustLieTheConfiguredDelayAhead() throws Exception {
		((YunApplication) RuntimeEnvironment.getApplication()).getUserInfo().setDefaultOrderDelayMinutes(30);
		Calendar now = Calendar.getInstance();
		// The current time rounded down to ten minutes: 14:37 gives "14:30", since 37 / 10 = 3.
		String time = String.format("%02d:%d0", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE) / 10);
		Intent early = new Intent().putExtra("date_init_time", "今天 " + time);
		// the time the picker opened with may be kept, though it is no longer far enough ahead
		DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, early).setup().get();
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("今天 " + time, shadowOf(picker).getResultIntent().getStringExtra("date_retult_time"));
		// another time today, at most ten minutes on, is refused
		picker = Robolectric.buildActivity(DatePickerActivity.class, early).setup().get();
		// One minute item on is ten minutes later, still inside the 30-minute delay.
		picker.minuteWheel.setCurrentItem(picker.minuteWheel.getCurrentItem() + 1);
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("选择的时间必须提前当前时间30分钟", ShadowToast.getTextOfLatestToast());
		// A refused time keeps the picker open.
		assertFalse(picker.isFinishing());

		// the order screen checks the time again
		NewOrderActivity order = Robolectric.buildActivity(NewOrderActivity.class,
				new Intent().putExtra("driver_info", new DriverInfo())).setup().get();
		order.findViewById(R.id.rl_start_time).performClick();
		Intent asked = shadowOf(order).getNextStartedActivity();
		// The result goes straight to the order screen; the picker activity is never run.
		shadowOf(order).receiveResult(asked, 109, new Intent().putExtra("date_retult_time", "今天 " + time));
		// Cleared so the assertion below sees only the toast from this click.
		ShadowToast.reset();
		order.findViewById(R.id.btn_toconfirm).performClick();
		assertEquals("选择的时间必须提前当前时间30分钟", ShadowToast.getTextOfLatestToast());
		// A refused time opens no confirm screen.
		assertNull(shadowOf(order).getNextStartedActivity());
		// The same time tomorrow lies far enough ahead and passes.
		shadowOf(order).receiveResult(asked, 109, new Intent().putExtra("date_retult_time", "明天 " + time));
		order.findViewById(R.id.btn_toconfirm).performClick();
		assertEquals(OrderConfirmActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
	}
}
