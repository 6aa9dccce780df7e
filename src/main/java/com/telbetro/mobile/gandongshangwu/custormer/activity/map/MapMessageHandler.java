/*
 * Dispatches the results of YunMapActivity's background requests by message code on this handler's
 * thread. Each message first dismisses the progress dialog if one exists. The code then selects
 * the action: network failure, saving city info, city not opened, a city service request, applying
 * app configuration, or a closed city service. Code 204 chains a second request and passes this
 * handler as its receiver, so the reply comes back here under another code.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class MapMessageHandler extends Handler
{
    final YunMapActivity activity;

    MapMessageHandler(YunMapActivity mapActivity)
    {
        activity = mapActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        switch(message.what)
        {
        case 102: 
            // The first failure shows the no-network view and sets noNetService; while that view
            // is already visible, later failures only show a toast.
            if(activity.noNetView.getVisibility() == View.GONE)
            {
                activity.noNetView.setVisibility(View.VISIBLE);
                activity.noNetService = true;
            } else
            {
                DialogHelper.showToast(activity, "\u83B7\u53D6\u4FE1\u606F\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5");
            }
            break;

        case 201: 
            activity.saveCityInfo(message.obj);
            break;

        case 202: 
            activity.onCityNotOpened();
            break;

        // Code 203 and any unknown code get only the dialog dismissal done above.
        case 203: 
        default:
            break;

        case 204: 
            // The city comes from the app's current address info, and requestCityService is given
            // this handler to deliver its result.
            String cityName = activity.app.getAddrInfo().addressComponents.city;
            UserApi.requestCityService(activity, cityName, this);
            break;

        case 215: 
            try
            {
                // obj is cast to a JSONObject; a JSONException from applyAppConfig is swallowed
                // and ends this case with no further action.
                JSONObject config = (JSONObject)message.obj;
                activity.applyAppConfig(config);
            }
            catch(JSONException exception)
            {
                break;
            }
            break;

        case 214: 
            activity.onCityServiceClosed();
            break;
        }
    }
}
