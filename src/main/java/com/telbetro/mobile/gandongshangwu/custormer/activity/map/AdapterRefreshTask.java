/*
 * Runnable that asks the activity's evaluation adapter to redraw its list, and does nothing while
 * that adapter has not been created yet.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

final class AdapterRefreshTask implements Runnable {

	final YunMapActivity activity;

	AdapterRefreshTask(YunMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.evaluationAdapter != null) {
			activity.evaluationAdapter.notifyDataSetChanged();
		}
	}
}
