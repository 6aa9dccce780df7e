// Stand-in for the Baidu location SDK, written from the app's calls: fixes come from stub.location.*.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import stub.StubPosition;

/**
 * Stand-in for the Baidu location SDK's client: {@link #start()} gives one fix, taken from the
 * stub.location.* settings ({@link StubPosition}), to the registered listeners on the main thread,
 * unless the client is stopped first; with a scan span of 1000 ms or more, another each span
 * until it is stopped.
 */
public class LocationClient {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					BDLocation location = new BDLocation();
					location.city = StubPosition.city();
					location.latitude = StubPosition.latitude();
					location.longitude = StubPosition.longitude();
					location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
					if (option.scanSpan >= 1000) {
						mainHandler.postDelayed(this, option.scanSpan);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacksAndMessages(null);
	}
}
