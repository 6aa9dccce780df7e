// Stand-in for the Baidu location SDK, written from the app's calls: fixes come from stub.location.*.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix: city, position in degrees and the kind of fix.
 */
public class BDLocation {
	/** A fix from satellites. */
	public static final int TypeGpsLocation = 61;
	/** A fix from the network. */
	public static final int TypeNetWorkLocation = 161;

	String city;
	double latitude;
	double longitude;
	int locType;

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}
}
