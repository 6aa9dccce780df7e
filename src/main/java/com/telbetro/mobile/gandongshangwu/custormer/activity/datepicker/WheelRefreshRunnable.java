/*
 * Refreshes the minute, hour and day wheels of its DatePickerActivity; onResume posts it with a
 * 250 ms delay.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.datepicker;

/**
 * @ClassName: WheelRefreshRunnable
 */
final class WheelRefreshRunnable implements Runnable {

	final DatePickerActivity activity;

	WheelRefreshRunnable(DatePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.minuteWheel.refresh();
		activity.hourWheel.refresh();
		activity.dayWheel.refresh();
	}

}
