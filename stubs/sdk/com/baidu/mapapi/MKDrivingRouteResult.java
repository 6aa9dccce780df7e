// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's driving search result: its plans.
 */
public class MKDrivingRouteResult {
	private final List<MKRoutePlan> plans;

	MKDrivingRouteResult(List<MKRoutePlan> plans) {
		this.plans = plans;
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
