package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * 列表首次加载数据的请求回调.
 */
final class BaseListViewLoadListener implements HttpResponseCallback {

    /** 可下拉刷新的列表控件 */
    final BaseListView listView;

    /**
     * 功能描述: Instantiates a new base list view load listener.
     * 
     * @param listView
     *            the list view
     */
    BaseListViewLoadListener(final BaseListView listView) {
        this.listView = listView;
    }

    @Override
    public void onResponse(final int responseCode, final String message,
            final byte[] result) {
        // Stopping load-more runs for every response code, so the footer never stays spinning.
        this.listView.listView.stopLoadMore();
        switch (responseCode) {
        case HttpStatus.SC_OK:
            try {
                JSONObject json = new JSONObject(
                        StringUtils.extractJson(result));
                // The callback is called only on 200 with valid JSON. Errors and parse failures
                // give no callback; they show the failure toast instead.
                if (this.listView.callback != null) {
                    this.listView.callback
                            .onResult(responseCode, 102, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogHelper.showToast(this.listView.context, "查询记录失败，请稍后重试");
            }
            break;
        default:
            DialogHelper.showToast(this.listView.context, "查询记录失败，请稍后重试");
            break;
        }

    }
}
