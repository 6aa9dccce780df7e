/*
 * Handles the outcome of a nearby-driver lookup for ChooseDriverActivity on the thread that owns
 * this handler's looper. Every message first ends the search state through the activity and
 * refreshes the bubble overlay. Code 101 carries a JSON string that NearbyDriverLoader turns into
 * the activity's driver list, which is then shown on the overlay and zoomed to. Code 102 marks a
 * failure with an error icon and a tip. A JSON parse failure under 101 becomes a 102 sent through
 * the activity's loadHandler, so the failure display runs on a later message.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.activity.driver.NearbyDriverLoader;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONException;

final class ChooseDriverHandler extends Handler
{
    final ChooseDriverActivity activity;

    ChooseDriverHandler(ChooseDriverActivity chooseDriverActivity)
    {
        activity = chooseDriverActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // This runs before the switch, so any message code, including one with no case, ends the
        // search and refreshes the bubbles.
        ChooseDriverActivity.endDriverSearch(activity);
        activity.driverOverlay.getBubbleOverlay().refresh();
        switch(message.what)
        {
        case 101:
            String json = message.obj.toString();
            try
            {
                // The parsed list replaces activity.drivers and is built against the app's current
                // address info.
                activity.drivers = NearbyDriverLoader.loadDrivers(json, activity.app.getAddrInfo());
                if(activity.drivers.size() > 0)
                {
                    activity.driverOverlay.showDrivers(activity.drivers, activity.selectedIndex, activity);
                    ChooseDriverActivity.zoomToDrivers(activity);
                } else
                {
                    // An empty list is not treated as an error: only the tip text changes, and the
                    // loading button keeps its icon.
                    activity.tipView.setText("\u6240\u5728\u7684\u9644\u8fd1\u6ca1\u6709\u4ee3\u9a7e\u5458\uff0c\u8bf7\u62e8\u6253\u9884\u7ea6\u7535\u8bdd:4000-00-0000");
                }
            }
            catch(JSONException jsonexception)
            {
                activity.loadHandler.sendEmptyMessage(102);
            }
            break;

        case 102:
            String tip = "\u6240\u5728\u7684\u9644\u8fd1\u6ca1\u6709\u4ee3\u9a7e\u5458\uff0c\u8bf7\u62e8\u6253\u9884\u7ea6\u7535\u8bdd:4000-00-0000";
            // A non-empty obj overrides the default tip, so a sender can supply its own wording
            // for the failure.
            if(!StringUtils.isEmpty(message.obj))
            {
                tip = message.obj.toString();
            }
            activity.loadingButton.setBackgroundResource(R.drawable.icon_error);
            activity.tipView.setText(tip);
            break;
        }
    }
}
