/*
 * Tracks the device location on the map and turns a fix into city-service setup for MainActivity.
 * Each non-null location is stored as a GeoPoint in the app's address info. While activity.loading
 * is true, that point also starts a reverse geocode. The geocode reply arrives in onGetAddrResult,
 * which clears loading, stores the address and picks a city-service request by needCityService().
 * The constructor registers this object as the search listener, which is how those replies come
 * back here; the other search callbacks are empty.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity;

import android.content.Context;
import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;

final class LocationOverlay extends MyLocationOverlay
  implements LocationListener, MKSearchListener
{
  final MainActivity activity;

  public LocationOverlay(MainActivity mainActivity, Context context, MapView mapView)
  {
    super(context, mapView);
    activity = mainActivity;
    // Registering here means activity.search must already exist before this overlay is built.
    activity.search.init(mainActivity.app.mapManager, this);
  }

  @Override
  public final void onGetAddrResult(MKAddrInfo addrInfo, int error)
  {
    // A null result, or a reply that arrives after loading was cleared, is ignored, so the city
    // service is set up once per loading round.
    if (addrInfo != null && activity.loading)
    {
      // Cleared first so that later location fixes stop issuing reverse geocodes.
      activity.loading = false;
      activity.app.setAddrInfo(addrInfo);
      String cityName = addrInfo.addressComponents.city;
      if (activity.needCityService())
        UserApi.requestCityService(activity, cityName, activity.handler);
      else
      {
        // The stored city's service URL becomes the base for later requests, such as the
        // nearby-driver query built in NearbyDriverLoader.
        ServiceConfig.currentServiceUrl = activity.app.getCityInfo().getServiceUrl();
        UserApi.initCityService(activity, cityName, activity.handler);
      }
    }
  }

  @Override
  public final void onGetBusDetailResult(MKBusLineResult result, int error)
  {
  }

  @Override
  public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error)
  {
  }

  @Override
  public final void onGetPoiDetailSearchResult(int type, int error)
  {
  }

  @Override
  public final void onGetPoiResult(MKPoiResult result, int type, int error)
  {
  }

  @Override
  public final void onGetRGCShareUrlResult(String shareUrl, int error)
  {
  }

  @Override
  public final void onGetSuggestionResult(MKSuggestionResult result, int error)
  {
  }

  @Override
  public final void onGetTransitRouteResult(MKTransitRouteResult result, int error)
  {
  }

  @Override
  public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error)
  {
  }

  @Override
  public final void onLocationChanged(Location location)
  {
    if (location != null)
    {
      // Degrees are scaled to micro-degrees for GeoPoint and truncated by the int cast; for
      // example, latitude 31.5 becomes 31500000.
      GeoPoint point = new GeoPoint((int)(1000000.0D * location.getLatitude()), (int)(1000000.0D * location.getLongitude()));
      // Every non-null fix is stored even when not loading, so the address info holds the latest
      // point for later distance and nearby-driver calculations.
      activity.app.getAddrInfo().geoPt = point;
      if (activity.loading)
        activity.search.reverseGeocode(point);
    }
  }
}
