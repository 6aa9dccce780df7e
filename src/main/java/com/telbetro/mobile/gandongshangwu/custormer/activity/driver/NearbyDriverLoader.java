/*
 * Fetches drivers near the user's stored location and turns the reply into a sorted list.
 * requestNearbyDrivers builds a GET URL from the current service URL, the stored geo point, the
 * city name and the userId. NearbyDriverCallback then posts 101 with the JSON to the caller's
 * handler. loadDrivers parses that JSON's driverInfos array, sets each driver's distance from the
 * given address point and sorts the list. Both methods read a geoPt, so a location fix must have
 * been stored first.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.driver;

import android.content.Context;
import android.os.Handler;

import com.baidu.mapapi.MKAddrInfo;
import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.common.http.HttpRequest;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NearbyDriverLoader
{
  public static List<DriverInfo> loadDrivers(String json, MKAddrInfo addrInfo)
    throws JSONException
  {
    List<DriverInfo> list = new ArrayList<DriverInfo>();
    Gson gson = new Gson();
    // getJSONArray throws JSONException if driverInfos is missing, while an empty array gives an
    // empty list.
    JSONArray jsonArray = new JSONObject(json).getJSONArray("driverInfos");
    for (int i = 0; i < jsonArray.length(); i++)
    {
      // getString turns each element back into JSON text, which Gson then maps onto DriverInfo.
      DriverInfo driverInfo = gson.fromJson(jsonArray.getString(i), DriverInfo.class);
      // distance in kilometres, with 50 m added
      driverInfo.setDistanceByMap((AppUtils.distanceMeters(addrInfo.geoPt.getLatitudeE6() / 1000000.0D, addrInfo.geoPt.getLongitudeE6() / 1000000.0D, driverInfo.getLat(), driverInfo.getLng()) + 50.0D) / 1000.0D);
      list.add(driverInfo);
    }
    // grouped by work status, nearest first within each group
    Collections.sort(list, new DistanceComparator());
    // Collections.sort is stable, so this second sort keeps the distance order from the first
    // among drivers with equal work status; swapping the two sorts would lose the grouping.
    Collections.sort(list, new WorkStatusComparator());
    return list;
  }

  public static void requestNearbyDrivers(Context context, Handler handler, String userId)
  {
    // The application context is cast to YunApplication to reach the stored address and city info.
    YunApplication app = (YunApplication)context.getApplicationContext();
    // The values go in raw; the HTTP library percent-encodes only what is illegal in a URL (spaces,
    // Chinese), so a city name or userId containing & would split the query.
    StringBuffer buffer = new StringBuffer(ServiceConfig.currentServiceUrl);
    buffer.append("/u/nearbydriver/index");
    // The micro-degree coordinates are turned back into degrees for the query string.
    buffer.append("?lat=").append(app.getAddrInfo().geoPt.getLatitudeE6() / 1000000.0D);
    buffer.append("&lng=").append(app.getAddrInfo().geoPt.getLongitudeE6() / 1000000.0D);
    buffer.append("&cityName=").append(app.getCityInfo().getCityName());
    buffer.append("&userId=").append(userId);
    StringBuffer url = buffer.append("&mapType=2");
    HttpRequest request = new CustomerHttpClient(context);
    request.setUrl(url.toString(), HttpMethod.GET);
    request.setCacheMode(CacheMode.NOCACHE);
    request.setShowProgress(true);
    request.setCallback(new NearbyDriverCallback(handler));
    // The request runs asynchronously: this method returns at once, and the result arrives later
    // through NearbyDriverCallback.
    request.execute();
  }
}
