/*
 * Holds the activity so that a handler can post this task and have it call the static helper later
 * on that handler's thread.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

/**
 * Posted task that runs OrderDetialActivity.initMyLocation.
 */
final class MyLocationRunnable implements Runnable {
	final OrderDetialActivity activity;

	MyLocationRunnable(OrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		OrderDetialActivity.initMyLocation(activity);
	}
}
