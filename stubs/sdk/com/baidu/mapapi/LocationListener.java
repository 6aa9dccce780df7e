// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import android.location.Location;

/**
 * Stand-in for the Baidu map SDK's location listener: receives fixes in degrees.
 */
public interface LocationListener {

	void onLocationChanged(Location location);
}
