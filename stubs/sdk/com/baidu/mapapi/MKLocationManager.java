// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import stub.StubPosition;

/**
 * Stand-in for the Baidu map SDK's location manager: each registration gets one fix, taken from
 * the stub.location.* settings ({@link StubPosition}), on the main thread, if the listener is still
 * registered and the engine is started by then.
 */
public class MKLocationManager {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private final BMapManager mapManager;

	MKLocationManager(BMapManager mapManager) {
		this.mapManager = mapManager;
	}

	public void requestLocationUpdates(final LocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mapManager.started && listeners.contains(listener)) {
					listener.onLocationChanged(currentFix());
				}
			}
		});
	}

	/** A null listener removes nothing. */
	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	/** Both providers (0 GPS, 1 network) give the same set position, so there is nothing to switch. */
	public void enableProvider(int provider) {
	}

	public void disableProvider(int provider) {
	}

	/** Fixes are given once per registration, so there is no interval to keep. */
	public void setNotifyInternal(int maxSeconds, int minSeconds) {
	}

	/** The set position, in degrees. */
	static Location currentFix() {
		Location location = new Location("gps");
		location.setLatitude(StubPosition.latitude());
		location.setLongitude(StubPosition.longitude());
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
