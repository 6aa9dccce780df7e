// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu map SDK's "my location" layer: it keeps the last fix given to
 * {@link #onLocationChanged(Location)} and draws it as a dot. {@link #enableMyLocation()} gets it a
 * fix from the stub.location.* settings on the main thread; a tap on the dot calls
 * {@link #dispatchTap()}.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {
	/** Radius of the dot and of its tap area, in pixels. */
	private static final int DOT_RADIUS = 12;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final MapView mapView;
	private boolean enabled;
	private Location fix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		paint.setColor(Color.BLUE);
	}

	public boolean enableMyLocation() {
		enabled = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					onLocationChanged(MKLocationManager.currentFix());
				}
			}
		});
		return true;
	}

	public void disableMyLocation() {
		enabled = false;
	}

	/** Keeps the fix, null meaning none, and redraws the map. */
	@Override
	public void onLocationChanged(Location location) {
		fix = location;
		mapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (fix != null) {
			Point at = mapView.getProjection().toPixels(fixPoint(), null);
			canvas.drawCircle(at.x, at.y, DOT_RADIUS, paint);
		}
	}

	/** Called when a tap hits the dot; returns whether it was handled. */
	protected boolean dispatchTap() {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		if (fix == null) {
			return false;
		}
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(point, null);
		Point at = projection.toPixels(fixPoint(), null);
		if (Math.abs(tap.x - at.x) <= DOT_RADIUS && Math.abs(tap.y - at.y) <= DOT_RADIUS) {
			return dispatchTap();
		}
		return false;
	}

	private GeoPoint fixPoint() {
		return new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
	}
}
