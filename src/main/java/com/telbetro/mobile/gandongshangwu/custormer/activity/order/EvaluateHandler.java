/*
 * Handles evaluation results on the message queue, closing the progress dialog first. Code 101
 * shows a success toast and ends the screen with RESULT_OK. The result Intent carries a true
 * "result" flag and the order id. Code 102 shows either the server's message or the server-busy
 * text.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

/**
 * 评价结果处理
 *
 */

final class EvaluateHandler extends Handler {
    
    final OrderEvaluateActivity activity;
 
    EvaluateHandler(OrderEvaluateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        switch (msg.what) {
        case 101:
            DialogHelper.showToast(activity, "评价成功！");
            Intent data = new Intent();
            data.putExtra("result", true);
            data.putExtra("BUNDLE_ORDERID", activity.orderInfo.getOrderId());
            data.putExtra("", activity.orderInfo.getEvaluateContent());
            // setResult must run before finish, so that the calling screen receives this Intent as
            // the result.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            break;
        case 102:
            String message = activity.getString(R.string.alert_server_busy);
            // msg.obj is null when the error came from sendEmptyMessage, so the default
            // server-busy text stays.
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
