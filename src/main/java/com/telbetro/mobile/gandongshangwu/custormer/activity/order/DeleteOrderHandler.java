/*
 * Reacts on the Android message queue to the result of deleting an order from the orders list
 * screen. It closes the progress dialog first. On code 101 it removes the selected row from the
 * shared static order list and refreshes the adapter. On code 102 it shows a toast.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

/**
 * 删除订单结果处理
 *
 */

final class DeleteOrderHandler extends Handler {

    final UserOrdersActivity activity;

    DeleteOrderHandler(UserOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        // The dialog is closed before the switch, so it goes away for every code, including
        // unknown ones.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        switch (msg.what) {
        case 101:
            DialogHelper.showToast(activity, "订单删除成功");
            // This relies on selectedPosition still pointing at the deleted row, because
            // remove(int) removes by index rather than by order id.
            UserOrdersActivity.orderList.remove(activity.selectedPosition);
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            break;
        case 102:
            String message = activity.getString(R.string.alert_server_busy);
            // msg.obj is null when the failure came from sendEmptyMessage, so in that case the
            // server-busy text is kept.
            if (!StringUtils.isEmpty(msg.obj)) {
                message = msg.obj.toString();
            }
            DialogHelper.showToast(activity, message);
            break;
        default:
            break;
        }
    }
}
