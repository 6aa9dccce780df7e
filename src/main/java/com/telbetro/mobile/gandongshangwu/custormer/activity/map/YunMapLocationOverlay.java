/*
 * Location overlay for the main map. It stores each fix as a GeoPoint in the app's address info
 * and decides whether to start a reverse geocode. While the my-position bubble is visible, it
 * keeps that bubble in step with the address. Tapping the marker shows the bubble, but only once
 * the address has components.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

final class YunMapLocationOverlay extends MyLocationOverlay
{
	final YunMapActivity activity;

	public YunMapLocationOverlay(YunMapActivity activity, Context context, MapView mapView)
	{
		super(context, mapView);
		this.activity = activity;
		// At construction the bubble is refreshed only when the map overlay exists and the bubble
		// is not GONE.
		if ((null != this.activity.mapOverlay) && (View.GONE != this.activity.mapOverlay.getMyPositionBubble().getVisibility()))
		{
			this.activity.mapOverlay.showMyPosition(this.activity.app.getAddrInfo());
		}
	}

	@Override
	protected final boolean dispatchTap()
	{
		if ((null != activity.mapOverlay) && (null != activity.app.getAddrInfo().addressComponents))
		{
			activity.mapOverlay.showMyPosition(activity.app.getAddrInfo());
		}

		return true;
	}

	@Override
	public final void onLocationChanged(Location location)
	{
		if (location != null)
		{
			// Degrees times 1E6, truncated to int; for example, 39.9 becomes 39900000.
			GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
			activity.app.getAddrInfo().geoPt = point;
			// With fixedPosition set, each fix starts a reverse geocode only if locationEnabled is
			// true, and the bubble is left alone. Without it, a reverse geocode starts unless
			// awaitingReverseGeocode is set, and a visible bubble is refreshed.
			if (activity.fixedPosition)
			{
				if (activity.locationEnabled)
				{
					activity.geoSearch.reverseGeocode(point);
				}
			}
			else
			{
				if (!activity.awaitingReverseGeocode)
				{
					activity.geoSearch.reverseGeocode(point);
				}
				if ((null != activity.mapOverlay) && (View.GONE != activity.mapOverlay.getMyPositionBubble().getVisibility()))
				{
					activity.mapOverlay.showMyPosition(activity.app.getAddrInfo());
				}
			}
		}
		// The superclass is called on every fix, including null ones.
		super.onLocationChanged(location);
	}
}
