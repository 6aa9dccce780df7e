// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's search listener: the results of {@link MKSearch}, all on the
 * main thread; an error value of 0 means success.
 */
public interface MKSearchListener {

	void onGetAddrResult(MKAddrInfo result, int error);

	void onGetPoiResult(MKPoiResult result, int type, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	void onGetTransitRouteResult(MKTransitRouteResult result, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);

	void onGetBusDetailResult(MKBusLineResult result, int error);

	void onGetSuggestionResult(MKSuggestionResult result, int error);

	void onGetPoiDetailSearchResult(int type, int error);

	void onGetRGCShareUrlResult(String shareUrl, int error);
}
