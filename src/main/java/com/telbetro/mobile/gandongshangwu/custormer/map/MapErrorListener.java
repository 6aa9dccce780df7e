package com.telbetro.mobile.gandongshangwu.custormer.map;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

/**
 * Only logs map engine errors; it never retries or tells the user.
 */
public final class MapErrorListener implements MKGeneralListener {
	private String tag = "baidu_map";

	@Override
	public void onGetNetworkState(int i) {
		// Logged whatever state value is passed.
		Log.e(tag, "baidumap : network failed");
	}

	@Override
	public void onGetPermissionState(int i) {
		// 300: key check failed
		if (i == 300) {
			Log.e(tag, "baidumap : key failedkey");
		}
	}
}
