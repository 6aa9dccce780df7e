/*
 * Fills the orders list screen from the raw JSON string delivered under code 101. Parsed orders
 * are appended to the static list, and the footer learns whether more pages exist. The list then
 * shows either an adapter or an empty-state text. Code 102 shows the server-busy error.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;

import org.json.JSONObject;

/**
 * 加载订单结果处理
 *
 */

final class OrdersLoadHandler extends Handler {

    final UserOrdersActivity activity;
    
    OrdersLoadHandler(UserOrdersActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 101:
            String body = msg.obj.toString();
            try {
                JSONObject resultJson = new JSONObject(body);

                UserOrdersActivity.orderList.addAll(UserOrdersActivity.parseOrders(resultJson));

                // optBoolean gives false when "more" is absent, so the footer then reports that no
                // further pages exist.
                activity.listView.getLoadMoreFooter().setHasMore(resultJson.optBoolean("more"));

                // Checks the size of the whole list, not just this batch, so an empty page after
                // earlier loads still shows the adapter.
                if (UserOrdersActivity.orderList.size() > 0) {
                    activity.adapter = new OrderListAdapter(activity, activity);
                    activity.listView.showAdapter(activity.adapter);
                } else {
                    activity.listView.showError("暂时没有订单信息");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse failures are passed on through the activity's handler as code 102 rather
                // than shown here directly.
                activity.handler.sendEmptyMessage(102);
            }
            break;
        case 102:
            activity.listView.showError(activity.getString(R.string.alert_server_busy));
            break;
        default:
            break;
        }
    }
}
