// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK's reverse geocode result: the point, its address as one string
 * and in parts, and the places near it. A plain field class, as the app stores it with Gson.
 */
public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;
	public MKGeocoderAddressComponent addressComponents;
	public ArrayList<MKPoiInfo> poiList;
}
