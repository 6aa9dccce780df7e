// Stand-in for the Baidu location SDK, written from the app's calls: fixes come from stub.location.*.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options. The stand-in gives one fix per start from
 * the stub.location.* settings, so only the GPS switch matters: it decides the fix's type.
 */
public class LocationClientOption {
	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Coordinates are always given as they are set; nothing to convert. */
	public void setCoorType(String coorType) {
	}

	/** The city is always part of the fix. */
	public void setAddrType(String addrType) {
	}

	/** One fix is given per start, as the SDK does for a span below 1000 ms. */
	public void setScanSpan(int scanSpan) {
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
