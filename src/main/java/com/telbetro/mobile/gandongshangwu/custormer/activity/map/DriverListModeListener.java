/*
 * Shows or hides YunMapActivity's driver list layout whenever the top bar reports a mode change.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.activity.view.TopBarModeListener;

final class DriverListModeListener implements TopBarModeListener
{
    final YunMapActivity activity;

    DriverListModeListener(YunMapActivity mapActivity)
    {
        activity = mapActivity;
    }

    @Override
    public final void onModeChanged(int mode)
    {
        int visibility;
        // Mode 1 hides the list with GONE, so it takes no layout space; any other mode value shows
        // it.
        if(mode == 1)
        {
            visibility = View.GONE;
        } else
        {
            visibility = View.VISIBLE;
        }
        activity.driverListLayout.setVisibility(visibility);
    }
}
