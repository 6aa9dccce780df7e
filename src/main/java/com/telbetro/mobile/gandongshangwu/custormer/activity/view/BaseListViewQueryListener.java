package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * 列表分页加载数据的请求回调.
 */
final class BaseListViewQueryListener implements HttpResponseCallback {

    /** 可下拉刷新的列表控件 */
    final BaseListView listView;

    /** 查询的节点键名. */
    private final String key;

    /**
     * 功能描述: Instantiates a new base list view query listener.
     * 
     * @param listView
     *            the list view
     * @param key
     *            the key
     */
    BaseListViewQueryListener(final BaseListView listView, final String key) {
        this.listView = listView;
        this.key = key;
    }

    @Override
    public void onResponse(final int responseCode, final String message,
            final byte[] result) {
        this.listView.listView.stopLoadMore();
        JSONObject json = null;
        switch (responseCode) {
        case HttpStatus.SC_OK:
            try {
                json = new JSONObject(StringUtils.extractJson(result));
                // A missing or non-boolean key reads as false, which turns off further paging.
                this.listView.hasMore = json.optBoolean(key);
                this.listView.listView.setPullLoadEnable(this.listView.hasMore);
            } catch (Exception e) {
                e.printStackTrace();
                // A body that cannot be read is a failed page as well: it is asked for again, and
                // the callback is not told that a page was read.
                this.listView.pageIndex--;
                DialogHelper.showToast(this.listView.context, "查询记录失败，请稍后重试");
                return;
            }
            break;
        default:
            // This undoes the increment from onLoadMore so the same page can be asked for again.
            this.listView.pageIndex--;
            DialogHelper.showToast(this.listView.context,
                    "查询记录失败，请稍后重试");
            break;
        }
        // The callback runs with request code 101 after every status, except for a 200 whose body
        // could not be read. The json is null after a failure.
        if (this.listView.callback != null) {
            this.listView.callback
                    .onResult(
                            responseCode,
                            101,
                            json);
        }
    }
}
