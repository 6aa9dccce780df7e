/*
 * Handles replies to a driver location poll for OrderDetialActivity. It may schedule the next
 * refresh and dismisses the progress dialog. On code 101 it stores the reported status and service
 * start time on the order and moves the driver marker. The 101 payload is an Object array of the
 * location JSON text, the status as an Integer and the start time.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.GeoPoint;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class DriverLocationHandler extends Handler {
	final OrderDetialActivity activity;

	DriverLocationHandler(OrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The next refresh is queued before the reply is read. It is queued only while the status
		// is 2 and there is no service start time, using the values from before this reply updates
		// them.
		if (activity.order.getStatus() == 2 && StringUtils.isEmpty(activity.order.getServiceStartTime())) {
			activity.refreshHandler.postDelayed(activity.refreshTask, activity.app.getUserInfo()
					.getRefreshOrderTraceTime());
		}
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 101:
			Object[] payload = (Object[]) msg.obj;
			int status = (Integer) payload[1];
			String serviceStartTime = payload[2].toString();
			activity.order.setStatus(status);
			activity.order.setServiceStartTime(serviceStartTime);

			String location = payload[0].toString();
			try {
				JSONObject json = new JSONObject(location);
				// Order-specific deviations are added to the raw coordinates, and degrees are
				// scaled by 1e6 to the integer microdegrees GeoPoint takes. For example, 30.123456
				// becomes 30123456.
				double lat = json.getDouble("lat") + activity.order.getMapDeviationLat();
				double lng = json.getDouble("lng") + activity.order.getMapDeviationLng();
				activity.geoPoint = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
				activity.mapHelper.showWalkMarker(activity.geoPoint);

				activity.mapView.invalidate();

				// The map animates to the driver only while canRefresh holds, and disableRefresh
				// is called just before that.
				if (activity.canRefresh) {
					OrderDetialActivity.disableRefresh(activity);
					activity.mapView.getController().animateTo(activity.geoPoint);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 102:
			StringUtils.isEmpty(msg.obj);
			break;
		}
	}
}
