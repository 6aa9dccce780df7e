/*
 * Maps the delete-order HTTP reply to handler code 101 when "result" is true and to 102 otherwise.
 * A failed but readable reply carries the server's "msg". A non-200 status or an unparsable body
 * sends a bare 102.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

final class DeleteOrderCallback implements HttpResponseCallback {

    private final Handler handler;

    DeleteOrderCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResponse(int statusCode, String reason, byte[] content) {
        if (statusCode == 200) {
            try {
                JSONObject result = new JSONObject(StringUtils.extractJson(content));
                Message msg = new Message();

                // Success is assumed first and overwritten on failure, so code 101 carries no obj.
                msg.what = 101;

                // getBoolean throws on a missing or non-boolean "result", so that reply becomes a
                // bare 102 through the catch.
                boolean success = result.getBoolean("result");

                if (!success) {

                    msg.what = 102;

                    msg.obj = result.opt("msg");
                }

                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(102);
            }
        } else {
            handler.sendEmptyMessage(102);
        }
    }

}
