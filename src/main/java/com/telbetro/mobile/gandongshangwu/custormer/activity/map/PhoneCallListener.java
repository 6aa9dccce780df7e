/*
 * Reacts to a dialog's result by placing a phone call. On result -5 it saves the number written in
 * the code under the preference key sava_phone and starts an ACTION_CALL intent for that number;
 * any other result does nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;

final class PhoneCallListener implements DialogCallback
{
    final YunMapActivity activity;

    PhoneCallListener(YunMapActivity mapActivity)
    {
        activity = mapActivity;
    }

    @Override
    public final void onResult(int result)
    {
        switch(result)
        {
        case -5:
        {
            String phone = "4000-00-0000";
            // commit() writes the preference synchronously, before the call screen starts.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("sava_phone", phone).commit();
            String uri = (new StringBuilder("tel:")).append("4000-00-0000").toString();
            // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            activity.startActivity(intent);
            break;
        }
        default:
            break;
        }
    }
}
