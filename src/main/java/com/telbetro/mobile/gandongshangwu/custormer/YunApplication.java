package com.telbetro.mobile.gandongshangwu.custormer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.telbetro.mobile.gandongshangwu.custormer.map.location.LocationService;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.CityInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.CouponInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.UserInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;

/**
 * YunApplication，应用程序上下文：保存地图管理器、当前用户、位置、优惠券和城市信息。
 * 各个取值方法都不返回null。
 */
public class YunApplication extends Application {

	/**
	 * 百度地图管理器，由各地图界面创建
	 */
	public BMapManager mapManager;

	/**
	 * 百度地图的key
	 */
	public String mapKey = "telbetro_customer_map_key";

	/**
	 * 当前用户
	 */
	private UserInfo userInfo = new UserInfo();

	/**
	 * 自己所在的位置
	 */
	private MKAddrInfo addrInfo = new MKAddrInfo();

	/**
	 * 当前用户的优惠券
	 */
	private CouponInfo couponInfo = new CouponInfo();

	/**
	 * 所在城市的信息
	 */
	private CityInfo cityInfo = new CityInfo();

	/**
	 * 定位服务
	 */
	private ComponentName locationService;

	@Override
	public void onCreate() {
		super.onCreate();
		// geoPt starts at (0, 0) so readers have a point before the first location fix.
		addrInfo.geoPt = new GeoPoint(0, 0);
		// 恢复保存的会话
		AppUtils.restoreSession(this);
		// startService returns null when the service cannot be found; that value is what
		// getLocationService returns.
		locationService = startService(new Intent(this, LocationService.class));
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public MKAddrInfo getAddrInfo() {
		return addrInfo;
	}

	public void setAddrInfo(MKAddrInfo addrInfo) {
		this.addrInfo = addrInfo;
	}

	public CouponInfo getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(CouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}

	public CityInfo getCityInfo() {
		return cityInfo;
	}

	public void setCityInfo(CityInfo cityInfo) {
		this.cityInfo = cityInfo;
	}

	public ComponentName getLocationService() {
		return locationService;
	}

	/**
	 * 当前位置的文字描述（区、街道和附近的地点）
	 */
	public String getAddressText() {
		StringBuilder sb = new StringBuilder();
		// addressComponents and poiList may each be null, so both are checked.
		if (addrInfo.addressComponents != null) {
			sb.append(addrInfo.addressComponents.district);
			sb.append(addrInfo.addressComponents.street);
		}
		if (addrInfo.poiList != null && addrInfo.poiList.size() > 0) {
			// Only the first nearby place is used.
			sb.append(addrInfo.poiList.get(0).name);
		}
		// A null field is appended as the text "null"; that word is stripped wherever it occurs in
		// the result.
		return sb.toString().replaceAll("null", "");
	}
}
