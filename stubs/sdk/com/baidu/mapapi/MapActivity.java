// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import android.app.Activity;

/**
 * Stand-in for the Baidu map SDK's base activity of screens with a map. The stand-in map view
 * needs no set-up from it, so the order of calls does not matter.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();

	protected boolean initMapActivity(BMapManager mapManager) {
		return true;
	}
}
