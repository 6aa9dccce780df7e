/*
 * Map overlay for the user's own position that also keeps the application's shared address info
 * current. Each location fix becomes a micro-degree GeoPoint stored on the app's address info, and
 * the first fix requests nearby drivers and can centre the map. The first reverse-geocode result
 * from its MKSearch fills the app's address. Tapping the position marker, or a later fix while its
 * bubble is open, shows that address through MapOverlayManager.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.driver.NearbyDriverLoader;

/**
 * A class used to handle a myLocation overlay <br>
 * 从onLocationChanged中持续监控本地位置信息 <br>
 * 当位置是准备好了时，自动使其最初位于屏幕的中心 <br>
 */
public final class LocationOverlay extends MyLocationOverlay implements
		LocationListener, MKSearchListener {
	public static boolean enabled = true;
	private MapView mapView;
	private Activity activity;
	private YunApplication app;
	private MKSearch search;
	// 第一次定位/什么时候需要地址/是否固定到中心？
	private boolean firstFix = true, needAddress = true, centerOnFix = true;
	private Handler handler;
	private MapOverlayManager overlayManager;

	public LocationOverlay(final Activity context, final MapView mapView,
			final Boolean centerOnFix, Handler handler, MapOverlayManager overlayManager) {
		super(context, mapView);
		this.mapView = mapView;
		this.activity = context;
		this.centerOnFix = centerOnFix;
		app = (YunApplication) context.getApplication();
		this.handler = handler;
		search = new MKSearch();
		// Results from this search arrive through the MKSearchListener methods below; only the
		// address result is handled.
		search.init(app.mapManager, this);
		
		this.overlayManager = overlayManager;
	}

	/**
	 * 点击“我的位置”时显示气泡
	 * 
	 * @see com.baidu.mapapi.MyLocationOverlay#dispatchTap()
	 */
	@Override
	protected final boolean dispatchTap() {
		// The bubble is shown only once an address with components is known; the tap is consumed
		// either way.
		if(overlayManager != null && app.getAddrInfo().addressComponents != null){
			overlayManager.showMyPosition(app.getAddrInfo());
		}
		return true;
	}

	/*
	 * @see
	 * com.baidu.mapapi.MKSearchListener#onGetAddrResult(com.baidu.mapapi.MKAddrInfo
	 * , int)
	 */
	@Override
	public final void onGetAddrResult(final MKAddrInfo result, final int iError) {
		// Only the first non-null result is stored in the application; later results are ignored.
		if (result != null && needAddress) {
			needAddress = false;
			app.setAddrInfo(result);
		}
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult res, int error) {
	}

	/*
	 * @see
	 * com.baidu.mapapi.MKSearchListener#onGetDrivingRouteResult(com.baidu.mapapi
	 * .MKDrivingRouteResult, int)
	 */
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
	}

	/*
	 * @see
	 * com.baidu.mapapi.MKSearchListener#onGetPoiDetailSearchResult(int, int)
	 */
	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
	}

	/*
	 * @see
	 * com.baidu.mapapi.MKSearchListener#onGetPoiResult(com.baidu.mapapi.MKPoiResult
	 * , int, int)
	 */
	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	/*
	 * @see
	 * com.baidu.mapapi.MKSearchListener#onGetRGCShareUrlResult(java.lang.String, int)
	 */
	@Override
	public void onGetRGCShareUrlResult(String shareUrl, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}

	/*
	 * @see
	 * com.baidu.mapapi.MKSearchListener#onGetTransitRouteResult(com.baidu.mapapi
	 * .MKTransitRouteResult, int)
	 */
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
	}

	/*
	 * @see
	 * com.baidu.mapapi.MKSearchListener#onGetWalkingRouteResult(com.baidu.mapapi
	 * .MKWalkingRouteResult, int)
	 */
	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
	}

	/**
	 * 当位置已经确定时自动使地图中心在所在的位置
	 */
	@Override
	public final void onLocationChanged(final Location location) {
		if (location != null) {
			// Degrees are scaled to millionths and truncated, e.g. 30.5 becomes 30500000.
			int lat = (int) (location.getLatitude() * 1e6);
			int lng = (int) (location.getLongitude() * 1e6);
			GeoPoint pt = new GeoPoint(lat, lng);
			// 在每次位置变化时，将当前的位置保存到应用程序上
			app.getAddrInfo().geoPt = pt;
			// 首次定位时，请求附近的司机
			if (firstFix) {
				// Without a handler the driver request is skipped, but the first fix is still used
				// up.
				if(handler != null){
					NearbyDriverLoader.requestNearbyDrivers(activity, handler, app.getUserInfo().getUserId());
				}
				
				firstFix = false;
				if (centerOnFix){
					mapView.getController().animateTo(pt);
				}
			}
			// An open position bubble follows each new fix, so its address and placement stay
			// current.
			if(overlayManager != null && overlayManager.getMyPositionBubble().getVisibility() == View.VISIBLE){
				overlayManager.showMyPosition(app.getAddrInfo());
			}
		}
		// The base overlay is called for every location, null included.
		super.onLocationChanged(location);
	}

	@Override
	public final boolean onTap(final GeoPoint pt, final MapView mapView) {
		return super.onTap(pt, mapView);
	}
}
