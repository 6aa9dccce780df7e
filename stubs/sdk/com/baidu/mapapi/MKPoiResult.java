// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK's place search result.
 */
public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
