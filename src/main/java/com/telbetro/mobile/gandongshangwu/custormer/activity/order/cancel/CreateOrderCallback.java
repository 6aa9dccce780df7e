/*
 * Converts the create-order HTTP reply into a handler message with three outcomes. Code 101
 * carries the whole parsed JSONObject when "result" is true. Code 11201 has no payload and is used
 * when the reply fails and sets "deleteCard". Otherwise the code is 102, carrying the server's
 * "msg" when the body parsed.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

final class CreateOrderCallback implements HttpResponseCallback {

    private final Handler handler;

    CreateOrderCallback(Handler handler) {
        this.handler = handler;
    }

	@Override
    public final void onResponse(int statusCode, String reason, byte[] content) {

        if (statusCode == 200) {

            try {

                String jsonString = StringUtils.extractJson(content);

                Message msg = new Message();

                JSONObject resultJson = new JSONObject(jsonString);

                // optBoolean returns false when "result" is missing, so such a reply takes the
                // failure branch instead of throwing.
                boolean success = resultJson.optBoolean("result");

                if (success) {

                    msg.what = 101;

                    msg.obj = resultJson;

                } else {

                    // Example: {"result":false,"deleteCard":true} gives 11201, while
                    // {"result":false,"msg":"x"} gives 102 with obj "x".
                    boolean deleteCard = resultJson.optBoolean("deleteCard");

                    if (deleteCard) {

                        msg.what = 11201;

                    } else {

                        msg.what = 102;

                        msg.obj = resultJson.opt("msg");
                    }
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
