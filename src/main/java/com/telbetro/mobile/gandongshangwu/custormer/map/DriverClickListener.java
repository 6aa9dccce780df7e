/*
 * Handles a tap on a driver bubble. It first gives every driver in YunMapActivity.driverList that
 * has a bubble in the overlay's viewsById its normal free or busy background. It then gives the
 * tapped bubble the pressed background and reports its driver, keeping the same highlight state
 * that BubbleOverlay.highlightDriver sets.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map;

import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;

final class DriverClickListener implements View.OnClickListener {
	final BubbleOverlay bubbleOverlay;
	private final View view;
	private final DriverInfo driver;
	private final OnDriverSelectListener listener;
	private final int position;

	DriverClickListener(BubbleOverlay bubbleOverlay, View view, DriverInfo driver, OnDriverSelectListener listener,
			int position) {
		this.bubbleOverlay = bubbleOverlay;
		this.view = view;
		this.driver = driver;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < YunMapActivity.driverList.size(); i++) {
			DriverInfo driverInfo = YunMapActivity.driverList.get(i);
			if (driverInfo == null) {
				continue;
			}

			// Drivers that are null or have no bubble are skipped.
			View view = bubbleOverlay.viewsById.get(driverInfo.getId());
			if (view == null) {
				continue;
			}

			view.setBackgroundResource(driverInfo.getWorkStatus() == 0 ? R.drawable.bubble_free
					: R.drawable.bubble_busy);
		}

		// This runs after the reset loop; otherwise the loop would turn the pressed background
		// back to normal.
		this.view.setBackgroundResource(driver.getWorkStatus() == 0 ? R.drawable.bubble_free_pressed
				: R.drawable.bubble_busy_pressed);
		// No null check is made here; addDriverBubbles creates this handler only when a listener
		// is given.
		this.listener.onDriverSelected(driver);
	}
}
