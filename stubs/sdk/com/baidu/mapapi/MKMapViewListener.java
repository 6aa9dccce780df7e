// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's map view listener: told after each move or zoom of the map.
 */
public interface MKMapViewListener {

	void onMapMoveFinish();
}
