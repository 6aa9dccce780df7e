package com.telbetro.mobile.gandongshangwu.custormer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.map.MapErrorListener;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.CityInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.startpng.StartPngHelper;
import com.google.gson.Gson;

import java.util.Date;

import org.json.JSONObject;

/**
 * MainActivity，启动页：定位并反解析出所在城市，取得城市服务和配置后打开地图界面。
 */
public class MainActivity extends MapActivity {

	YunApplication app;
	MKSearch search;
	/** 正在等待定位结果 */
	boolean loading = true;
	/** 城市服务的消息处理（ProfileCallback直接调用handleMessage） */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleCityMessage(msg);
		}
	};
	private LocationOverlay locationOverlay;
	private SharedPreferences preferences;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flags are set before the content view so the splash is laid out without
		// the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		app = (YunApplication) getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		StartPngHelper.showStartPage(this, findViewById(R.id.ll_start));

		// The manager must be created, initialised and started before initMapActivity; it is kept
		// on the application for the map screens.
		app.mapManager = new BMapManager(getApplication());
		app.mapManager.init(app.mapKey, new MapErrorListener());
		app.mapManager.start();
		super.initMapActivity(app.mapManager);
		search = new MKSearch();
		locationOverlay = new LocationOverlay(this, this, (MapView) findViewById(R.id.mapview));
		// Updates go to the overlay until onDestroy removes them.
		app.mapManager.getLocationManager().requestLocationUpdates(locationOverlay);
		locationOverlay.enableMyLocation();
		// 没有网络时不请求城市服务，直接打开地图界面的断网提示
		if (!AppUtils.isNetworkAvailable(this)) {
			loading = false;
			Intent intent = new Intent(this, YunMapActivity.class);
			intent.putExtra("BUNDLE_NO_NET_SERVICE", true);
			openMap(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// The manager lives on the application and outlives this screen, so the overlay's updates
		// are removed here.
		app.mapManager.getLocationManager().removeUpdates(locationOverlay);
		locationOverlay.disableMyLocation();
		StartPngHelper.recycleBitmap();
		super.onDestroy();
	}

	/**
	 * 当天保存的城市信息可以直接使用时，将其设为当前城市并返回false；否则需要请求城市服务。
	 */
	boolean needCityService() {
		// Saved info is reused only when its saveTime equals today's "yyyy-MM-dd" text exactly.
		String cityJson = preferences.getString("telbetro_city_info", "");
		if (StringUtils.isEmpty(cityJson)) {
			return true;
		}
		CityInfo cityInfo = new Gson().fromJson(cityJson, CityInfo.class);
		if (cityInfo == null || !StringUtils.formatDate("yyyy-MM-dd", new Date()).equals(cityInfo.getSaveTime())) {
			return true;
		}
		app.setCityInfo(cityInfo);
		return false;
	}

	void handleCityMessage(Message msg) {
		// Read before the switch, so addressComponents must be non-null for every message, even
		// those that do not use the city.
		String cityName = app.getAddrInfo().addressComponents.city;
		switch (msg.what) {
		// Normal flow: 204 asks for the city service, 201 stores it and asks for the config, 215
		// applies the config and opens the map.
		case 201:
			// 保存城市服务信息后，加载城市配置
			CityInfo cityInfo = new Gson().fromJson(msg.obj.toString(), CityInfo.class);
			cityInfo.setCityName(cityName);
			// Only the date is stored, matching the comparison in needCityService.
			cityInfo.setSaveTime(StringUtils.formatDate("yyyy-MM-dd", new Date()));
			preferences.edit().putString("telbetro_city_info", new Gson().toJson(cityInfo)).commit();
			app.setCityInfo(cityInfo);
			// The service URL is set before initCityService runs.
			ServiceConfig.currentServiceUrl = cityInfo.getServiceUrl();
			UserApi.initCityService(this, cityName, handler);
			break;
		case 202:
			// 所在城市未开通服务
			DialogHelper.showAlertDialog(this, getString(R.string.prompt_title),
					StringUtils.isEmpty(msg.obj) ? "您在的城市未开通服务，敬请期待" : msg.obj.toString(),
					getString(R.string.alert_ok), null, null, new SwitchRedirectCallback(this));
			break;
		case 204:
			UserApi.requestCityService(this, cityName, handler);
			break;
		case 215:
			// 215 must carry a JSONObject; optString and optInt give "" and 0 for missing keys.
			JSONObject config = (JSONObject) msg.obj;
			app.getUserInfo().setIpAddress(config.optString("ipAddress"));
			app.getUserInfo().setEnterpriseTelephone(config.optString("enterpriseTelephone"));
			app.getUserInfo().setRefreshOrderTraceTime(config.optInt("refreshOrderTraceTime"));
			app.getUserInfo().setDefaultOrderDelayMinutes(config.optInt("defaultOrderDelayMinutes"));
			app.getUserInfo().setRefreshTimeForDriverReceiveOrder(config.optInt("refreshTimeForDriverReceiveOrder"));
			app.getUserInfo().setWaitTimeForDriverReceiveOrder(config.optInt("waitTimeForDriverReceiveOrder"));
			app.getUserInfo().setCloudCallNumber(config.optString("cloudCallNumber"));
			openMap(new Intent(this, YunMapActivity.class));
			break;
		// Same result as the offline path in onCreate: the map opens with the no-service flag.
		case 102:
		case 214:
			// 没有可用的城市服务
			Intent intent = new Intent(this, YunMapActivity.class);
			intent.putExtra("BUNDLE_NO_NET_SERVICE", true);
			openMap(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * finish removes the splash from the back stack, so Back from the map does not return to it.
	 */
	private void openMap(Intent intent) {
		handler.post(new FullscreenClearTask(this));
		startActivity(intent);
		finish();
	}
}
