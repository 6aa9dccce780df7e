/*
 * Turns the HTTP reply to an evaluation submission into a message for the evaluate screen's
 * handler. Status 200 with "result" true yields code 101 and marks the order as evaluated.
 * Anything else yields code 102, which carries the server's "msg" when the body could be parsed.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

/**
 * 提交评价请求callback
 *
 */

final class EvaluateCallback implements HttpResponseCallback {

    final OrderEvaluateActivity activity;

    EvaluateCallback(OrderEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(int statusCode, String reason, byte[] content) {
        if (statusCode == 200) {
            try {
                JSONObject result = new JSONObject(StringUtils.extractJson(content));
                // getBoolean throws when "result" is missing or is not a boolean, so such a reply
                // falls into the catch and sends a bare 102.
                boolean success = result.getBoolean("result");
                Message msg = new Message();
                if (success) {
                    msg.what = 101;
                    // The flag is set here, before the message is queued, so the order already
                    // reads as evaluated when the handler handles code 101.
                    activity.orderInfo.setIsEvaluated(1);
                } else {
                    msg.what = 102;
                    msg.obj = result.opt("msg");
                }
                activity.handler.sendMessage(msg);
            } catch (Exception e) {
                activity.handler.sendEmptyMessage(102);
                e.printStackTrace();
            }
        } else {
            activity.handler.sendEmptyMessage(102);
        }
    }

}
