/*
 * Callback that receives the driver whose bubble was tapped or highlighted.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map;

import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;

public interface OnDriverSelectListener {
	void onDriverSelected(DriverInfo driver);
}
