/*
 * Keeps the app's current city and coordinates up to date using the Baidu location SDK, as an
 * Android service. onCreate builds a LocationClient on the application context, registers this
 * service as its listener, then configures and starts it. Each GPS or network fix lands in
 * onReceiveLocation, which writes into the city and address objects held by YunApplication, so
 * other screens read the latest position from there. onDestroy unregisters the listener and stops
 * the client.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.GeoPoint;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;

public class LocationService extends Service implements BDLocationListener {
    private YunApplication app;
    private LocationClient locationClient = null;
    private final boolean gpsEnabled = true;
    private final String addrType = "all";
    private final String coordType = "bd09ll";
    // 定位间隔(毫秒)，不足1000毫秒时只定位一次
    private final int scanSpan = 3000;
    private final String prodName = "我要司机";
    private final int poiNumber = 1;

    public LocationService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onCreate() {
        app = (YunApplication) getApplication();

        // The listener is registered before setLocationOption starts the client, so the first fix
        // already reaches onReceiveLocation.
        locationClient = new LocationClient(app);
        locationClient.registerLocationListener(this);
        setLocationOption();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // locationClient is only assigned in onCreate, so this guards against it still being null.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }

        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation loc) {
        // Null results and every type other than a GPS or network fix are ignored. For a valid
        // fix, degrees are scaled to integer microdegrees, so 31.234567 becomes 31234567.
        if (loc == null || (loc.getLocType() != BDLocation.TypeGpsLocation && loc.getLocType() != BDLocation.TypeNetWorkLocation))
        {
            // 定位失败，不是更新位置的定位结果，不处理
        }else{
            //更新用户所在城市信息
            app.getCityInfo().setCityName(loc.getCity());
            //更新经纬度信息
            app.getAddrInfo().geoPt = new GeoPoint((int) (loc.getLatitude() * 1e6), (int) (loc.getLongitude() * 1e6));

            if(app.getLocationService()!=null){
                app.getLocationService();
            }
        }
    }

    @Override
    public void onReceivePoi(BDLocation loc) {
    }

    /**
     * 设置定位参数并开始定位
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(gpsEnabled);
        // bd09ll requests Baidu's own latitude/longitude system, which is what the stored GeoPoint
        // receives.
        option.setCoorType(coordType);
        option.setAddrType(addrType);
        option.setScanSpan(scanSpan);
        option.setProdName(prodName);
        option.setPoiNumber(poiNumber);
        option.setPoiExtraInfo(true);
        option.setPoiDistance(100);
        option.disableCache(true);
        option.setPriority(1);

        // The options must be set before start() for the client to use them.
        locationClient.setLocOption(option);
        locationClient.start();
    }
}
