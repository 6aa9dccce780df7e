/*
 * Logs Baidu map SDK general events: every network-state callback logs a failure, and only
 * permission state 300 logs a key failure.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

public final class MapErrorListener implements MKGeneralListener {
	private String tag = "baidu_map";

	@Override
	public void onGetNetworkState(int state) {
		Log.e(tag, "baidumap : network failed");
	}

	@Override
	public void onGetPermissionState(int state) {
		// 300: key check failed
		if (state == 300) {
			Log.e(tag, "baidumap : key failedkey");
		}
	}
}
