/*
 * Handles the reply to the city-server POST that requestCityService sends. On HTTP 200 it stores
 * any session id and parses the JSON body. When "result" is true, it clears the tried-server list,
 * saves the URL and date and posts the JSON to the handler; a false result posts the "msg" value
 * instead, and a parse error posts 102. Any other status clears the saved preferences and posts
 * 204 or, once every server index has been tried, clears the list and posts 214.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

final class CityInitCallback
  implements HttpResponseCallback
{
  /**
   * The request's yyyyMMdd date, saved beside the URL so that pickCityServiceUrl reuses this
   * server only on the same day.
   */
  private final String cityDate;
  private final String cityUrl;
  private final Context context;
  private final Handler handler;
  private final SharedPreferences preferences;

  CityInitCallback(Context context, SharedPreferences preferences, String cityUrl, String cityDate, Handler handler)
  {
    this.context = context;
    this.preferences = preferences;
    this.cityUrl = cityUrl;
    this.cityDate = cityDate;
    this.handler = handler;
  }

  @Override
  public final void onResponse(int statusCode, String sessionId, byte[] body)
  {
    if (statusCode == HttpURLConnection.HTTP_OK)
    {
      try
      {
        if (!StringUtils.isEmpty(sessionId))
        {
          YunApplication app = (YunApplication)this.context.getApplicationContext();
          app.getUserInfo().setSessionId(sessionId);
        }
        JSONObject json = new JSONObject(StringUtils.extractJson(body));
        if (json.getBoolean("result"))
        {
          // Cleared on success so that the next round of picking starts with every server
          // available again.
          UserApi.usedCityIndexes.clear();
          SharedPreferences.Editor editor = this.preferences.edit();
          editor.putString("KEY_SAVED_LAST_USED_CITY_SERVICE_URL", this.cityUrl);
          editor.putString("KEY_SAVED_LAST_USED_CITY_SERVICE_DATE", this.cityDate);
          editor.commit();
          Message message = new Message();
          message.what = 201;
          message.obj = json;
          this.handler.sendMessage(message);
        }
        else
        {
          Message message = new Message();
          message.what = 202;
          message.obj = json.opt("msg");
          this.handler.sendMessage(message);
        }
      }
      catch (Exception e)
      {
        this.handler.sendEmptyMessage(102);
        e.printStackTrace();
      }
    }
    else
    {
      // Wiping the saved URL makes the next pickCityServiceUrl call draw a fresh server instead of
      // returning this failing one.
      String savedUrl = this.preferences.getString("KEY_SAVED_LAST_USED_CITY_SERVICE_URL", null);
      if (savedUrl != null)
      {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.clear();
        editor.commit();
      }
      // 还有未尝试的城市服务器地址时请求重试，否则通知失败
      if (UserApi.usedCityIndexes.size() < ServiceConfig.serverUrls.length)
      {
        this.handler.sendEmptyMessage(204);
      }
      else
      {
        UserApi.usedCityIndexes.clear();
        this.handler.sendEmptyMessage(214);
      }
    }
  }
}
