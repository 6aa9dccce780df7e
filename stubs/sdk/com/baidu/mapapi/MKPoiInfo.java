// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's place: name, address and point. A plain field class, as the app
 * stores it with Gson inside {@link MKAddrInfo}.
 */
public class MKPoiInfo {
	public String name;
	public String address;
	public GeoPoint pt;
}
