// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import android.graphics.Canvas;

/**
 * Stand-in for the Baidu map SDK's overlay: a layer that {@link MapView} draws in the order of its
 * overlay list and asks about taps.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Returns whether the tap was handled, which ends the asking. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
