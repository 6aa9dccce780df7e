/*
 * Connects a list view's callbacks to YunMapActivity. Only a refresh request does anything, by
 * asking the activity to locate and search again; result and load-more callbacks are ignored.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import org.json.JSONObject;

import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseListViewCallback;

final class MapEventCallback implements BaseListViewCallback
{
    final YunMapActivity activity;

    MapEventCallback(YunMapActivity mapActivity)
    {
        activity = mapActivity;
    }

    @Override
    public final void onResult(int status, int type, JSONObject json)
    {
    }

    @Override
    public final void onRefresh()
    {
        activity.locateAndSearch();
    }

    @Override
    public final void onLoadMore()
    {
    }
}
