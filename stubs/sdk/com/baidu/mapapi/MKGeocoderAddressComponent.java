// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's address parts, as {@link MKAddrInfo#addressComponents}.
 */
public class MKGeocoderAddressComponent {
	public String city;
	public String district;
	public String street;
}
