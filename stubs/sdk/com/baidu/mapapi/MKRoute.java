// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's route: its length in metres.
 */
public class MKRoute {
	private final int distance;

	MKRoute(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}
}
