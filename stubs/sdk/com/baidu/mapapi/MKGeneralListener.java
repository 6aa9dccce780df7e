// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's engine listener: network and key check problems.
 */
public interface MKGeneralListener {

	void onGetNetworkState(int state);

	/** 300 means the key check failed. */
	void onGetPermissionState(int state);
}
