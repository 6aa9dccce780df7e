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

final class CityInitCallback
  implements HttpResponseCallback
{
  private final String cityDate;
  private final String cityUrl;
  private final Context context;
  private final Handler handler;
  private final SharedPreferences preferences;

  CityInitCallback(Context paramContext, SharedPreferences paramSharedPreferences, String paramString1, String paramString2, Handler paramHandler)
  {
    this.context = paramContext;
    this.preferences = paramSharedPreferences;
    this.cityUrl = paramString1;
    this.cityDate = paramString2;
    this.handler = paramHandler;
  }

  @Override
  public final void onResponse(int paramInt, String paramString, byte[] paramArrayOfByte)
  {
    if (paramInt == 200)
    {
      try
      {
        if (!StringUtils.isEmpty(paramString))
        {
          YunApplication localYunApplication = (YunApplication)this.context.getApplicationContext();
          localYunApplication.getUserInfo().setSessionId(paramString);
        }
        JSONObject localJSONObject = new JSONObject(StringUtils.extractJson(paramArrayOfByte));
        if (localJSONObject.getBoolean("result"))
        {
          UserApi.usedCityIndexes.clear();
          SharedPreferences.Editor localEditor = this.preferences.edit();
          localEditor.putString("KEY_SAVED_LAST_USED_CITY_SERVICE_URL", this.cityUrl);
          localEditor.putString("KEY_SAVED_LAST_USED_CITY_SERVICE_DATE", this.cityDate);
          localEditor.commit();
          Message localMessage2 = new Message();
          localMessage2.what = 201;
          localMessage2.obj = localJSONObject;
          this.handler.sendMessage(localMessage2);
        }
        else
        {
          Message localMessage1 = new Message();
          localMessage1.what = 202;
          Object localObject = localJSONObject.opt("msg");
          localMessage1.obj = localObject;
          this.handler.sendMessage(localMessage1);
        }
      }
      catch (Exception localException)
      {
        Handler localHandler3 = this.handler;
        localHandler3.sendEmptyMessage(102);
        localException.printStackTrace();
      }
    }
    else
    {
      String str = this.preferences.getString("KEY_SAVED_LAST_USED_CITY_SERVICE_URL", null);
      if (str != null)
      {
        SharedPreferences.Editor localEditor = this.preferences.edit();
        localEditor.clear();
        localEditor.commit();
      }
      // 还有未尝试的城市服务器地址时请求重试，否则通知失败
      int i = UserApi.usedCityIndexes.size();
      int j = ServiceConfig.serverUrls.length;
      if (i < j)
      {
        Handler localHandler2 = this.handler;
        localHandler2.sendEmptyMessage(204);
      }
      else
      {
        UserApi.usedCityIndexes.clear();
        Handler localHandler1 = this.handler;
        localHandler1.sendEmptyMessage(214);
      }
    }
  }
}
