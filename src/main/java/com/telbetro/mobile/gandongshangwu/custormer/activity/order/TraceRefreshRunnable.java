/*
 * Holds the activity so that a handler can post this task, with or without a delay; it keeps no
 * state of its own.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

/**
 * Posted task that runs OrderDetialActivity.refreshOrderStatus.
 */
final class TraceRefreshRunnable implements Runnable {
	final OrderDetialActivity activity;

	TraceRefreshRunnable(OrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		OrderDetialActivity.refreshOrderStatus(activity);
	}
}
