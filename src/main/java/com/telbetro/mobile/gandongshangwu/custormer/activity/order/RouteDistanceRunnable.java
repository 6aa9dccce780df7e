/*
 * Shows the driving distance of the first route of the first plan on NewOrderActivity, making the
 * distance layout visible and setting its text.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.view.View;

import com.baidu.mapapi.MKDrivingRouteResult;

import java.text.DecimalFormat;

final class RouteDistanceRunnable implements Runnable {

	final NewOrderActivity activity;
	private final MKDrivingRouteResult result;

	RouteDistanceRunnable(NewOrderActivity activity, MKDrivingRouteResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run() {
		activity.routeDistanceLayout.setVisibility(View.VISIBLE);
		String distanceText = "";
		// A distance over 1000 metres is shown in kilometres with one decimal, e.g. 2345 becomes
		// 2.3公里. A distance of 1000 or less is shown as whole metres, e.g. 850米.
		if (result.getPlan(0).getRoute(0).getDistance() > 1000) {
			float kilometres = (float) result.getPlan(0).getRoute(0).getDistance() / 1000;
			DecimalFormat format = new DecimalFormat("#.0");
			distanceText = String.valueOf(format.format(kilometres));
			distanceText += "公里";
		} else {
			int metres = result.getPlan(0).getRoute(0).getDistance();
			distanceText = String.valueOf(metres);
			distanceText += "米";
		}

		activity.routeDistanceView.setText(distanceText);
	}
}
