// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's point: latitude and longitude in millionths of a degree. A plain
 * field class, as the app stores it with Gson.
 */
public class GeoPoint {
	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint() {
	}

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
