/*
 * Runnable that re-runs locateAndSearch on the activity and swallows any exception it throws, so a
 * failed reload never escapes run.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

final class MapRefreshTask implements Runnable {

	final YunMapActivity activity;

	MapRefreshTask(YunMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// 重新加载周边代驾员信息列表
			activity.locateAndSearch();
		} catch (Exception e) {
			// ignore empty implementation
		}
	}
}
