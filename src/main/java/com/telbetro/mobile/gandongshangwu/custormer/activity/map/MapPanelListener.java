package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import com.telbetro.mobile.gandongshangwu.custormer.activity.view.TopBarModeListener;

/**
 * Hides the driver list in mode 1 and shows it in any other mode.
 */
final class MapPanelListener implements TopBarModeListener
{
    final YunMapActivity activity;

    MapPanelListener(YunMapActivity mapActivity)
    {
        activity = mapActivity;
    }

    @Override
    public final void onModeChanged(int i)
    {
        int j;
        if(i == 1)
        {
            // 8 is View.GONE and 0 is View.VISIBLE.
            j = 8;
        } else
        {
            j = 0;
        }
        activity.driverListLayout.setVisibility(j);
    }
}
