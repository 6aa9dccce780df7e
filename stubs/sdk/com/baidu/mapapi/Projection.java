// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import android.graphics.Point;

/**
 * Stand-in for the Baidu map SDK's projection between points and pixels of a {@link MapView}: a
 * Mercator projection in which the whole world is 256 * 2^zoom pixels wide, with the map's centre
 * in the middle of the view.
 */
public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/** Fills and returns out, or a new Point if out is null. */
	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		double scale = scale();
		out.x = (int) Math.round((worldX(point) - worldX(mapView.center)) * scale + mapView.getWidth() / 2.0);
		out.y = (int) Math.round((worldY(point) - worldY(mapView.center)) * scale + mapView.getHeight() / 2.0);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double scale = scale();
		double worldX = worldX(mapView.center) + (x - mapView.getWidth() / 2.0) / scale;
		double worldY = worldY(mapView.center) + (y - mapView.getHeight() / 2.0) / scale;
		double longitude = worldX * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}

	private double scale() {
		return 256 * Math.pow(2, mapView.zoomLevel);
	}

	/** 0 at 180° west to 1 at 180° east. */
	private static double worldX(GeoPoint point) {
		return (point.getLongitudeE6() / 1E6 + 180) / 360;
	}

	/** 0 at the top of the Mercator square to 1 at its bottom. */
	private static double worldY(GeoPoint point) {
		double sin = Math.sin(Math.toRadians(point.getLatitudeE6() / 1E6));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
