// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's engine: it has no network and no key server. A missing key is
 * the only key failure; while the engine is stopped, its searches and location fixes give no
 * callbacks.
 */
public class BMapManager {
	private final MKLocationManager locationManager = new MKLocationManager(this);
	boolean started;

	public BMapManager(Context context) {
	}

	/**
	 * Calls nothing on success; an empty key is reported as 300 to
	 * {@link MKGeneralListener#onGetPermissionState(int)}.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		if (key == null || key.length() == 0) {
			if (listener != null) {
				listener.onGetPermissionState(300);
			}
			return false;
		}
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
