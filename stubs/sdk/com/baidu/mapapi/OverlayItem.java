// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's marked point, held by an {@link ItemizedOverlay}.
 */
public class OverlayItem {
	private final GeoPoint point;
	private final String title;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
