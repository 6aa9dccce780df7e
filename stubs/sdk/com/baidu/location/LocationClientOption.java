// Stand-in for the Baidu location SDK, written from the app's calls: fixes come from stub.location.*.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options. The stand-in gives its fixes from the
 * stub.location.* settings, so only the GPS switch, which decides the fix's type, and the scan span
 * matter.
 */
public class LocationClientOption {
	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Coordinates are always given as they are set; nothing to convert. */
	public void setCoorType(String coorType) {
	}

	/** The city is always part of the fix. */
	public void setAddrType(String addrType) {
	}

	/** As in the SDK: below 1000 ms one fix per start, from 1000 ms on a fix every span ms. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setProdName(String prodName) {
	}

	/** No places are reported through {@link BDLocationListener#onReceivePoi}. */
	public void setPoiNumber(int poiNumber) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setPoiDistance(float poiDistance) {
	}

	/** Nothing is cached: each fix is read from the settings. */
	public void disableCache(boolean disableCache) {
	}

	public void setPriority(int priority) {
	}
}
