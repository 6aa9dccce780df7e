package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import org.json.JSONObject;

/**
 * The Interface BaseListViewCallback.
 */
public interface BaseListViewCallback {

    /**
     * 功能描述: 请求完成时的回调函数.
     * 
     * @param resultCode
     *            the result code
     * @param requestCode
     *            the request code
     * @param json
     *            the json
     */
    void onResult(int resultCode, int requestCode, JSONObject json);

    /**
     * 功能描述: 触发下拉刷新事件.
     */
    void onRefresh();

    /**
     * 功能描述: 触发加载更多事件.
     */
    void onLoadMore();

}
