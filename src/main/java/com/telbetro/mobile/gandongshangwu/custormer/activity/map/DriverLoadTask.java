/*
 * Runnable that shows the top bar's center view again, hides the no-network view, then asks
 * NearbyDriverLoader for drivers near the current user; the reply is delivered through
 * activity.handler.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.activity.driver.NearbyDriverLoader;

final class DriverLoadTask implements Runnable {

	final YunMapActivity activity;

	DriverLoadTask(YunMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.topBar.showCenterView();
		activity.noNetView.setVisibility(View.GONE);
		// 加载周边代驾员信息
		NearbyDriverLoader.requestNearbyDrivers(activity, activity.handler,
				activity.app.getUserInfo().getUserId());
	}
}
