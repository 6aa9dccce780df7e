/*
 * Turns the nearby-driver HTTP reply into a Handler message. A 200 reply whose JSON has result
 * true becomes what 101, with the raw JSON string as obj for NearbyDriverLoader.loadDrivers to
 * parse. A JSON result of false becomes 102 with the server's msg value. Any other status becomes
 * an empty 102.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.driver;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

final class NearbyDriverCallback
  implements HttpResponseCallback
{
  private final Handler handler;

  NearbyDriverCallback(Handler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onResponse(int code, String url, byte[] data)
  {
    if (code == 200)
    {
      try
      {
        String json = StringUtils.extractJson(data);
        Message message = new Message();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.getBoolean("result"))
        {
          message.what = 101;
          message.obj = json;
        }
        else
        {
          message.what = 102;
          // opt returns null when msg is absent, so obj can be null and the receiver has to allow
          // for that.
          message.obj = jsonObject.opt("msg");
        }
        handler.sendMessage(message);
      }
      catch (Exception exception)
      {
        // A body that is not the expected JSON is sent as 102 with no text, like a failed reply.
        exception.printStackTrace();
        handler.sendEmptyMessage(102);
      }
    }
    else
    {
      // A non-200 status sends 102 without reading the body.
      handler.sendEmptyMessage(102);
    }
  }
}
