package com.telbetro.mobile.gandongshangwu.custormer.map;

/**
 * 司机标注所在地图上的type
 */
public enum MarkerType {

	/**
	 * Default type before any item has been set.
	 */
	normal,
	
	start,  //起点
	
	end,    //终点
	
	walk,   //司机走路
	
	car; 	//司机开车
	
}
