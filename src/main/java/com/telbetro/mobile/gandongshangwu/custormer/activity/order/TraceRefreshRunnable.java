package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

/**
 * Posted task that runs OrderDetialActivity.refreshTrace.
 */
final class TraceRefreshRunnable implements Runnable {
	final OrderDetialActivity activity;

	TraceRefreshRunnable(OrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		OrderDetialActivity.refreshTrace(activity);
	}
}
