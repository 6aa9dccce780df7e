/*
 * Turns a generic result response into one handler message. On HTTP 200, a true result flag sends
 * 101 with no payload and a false one sends 102 carrying the server msg. A missing flag, bad JSON
 * or a non-200 status sends an empty 102.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

final class ResultMessageCallback implements HttpResponseCallback {

    private final Handler handler;

    ResultMessageCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(int statusCode, String sessionId, byte[] response) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject jsonObject = new JSONObject(StringUtils.extractJson(response));
                boolean result = jsonObject.getBoolean("result");

                Message message = new Message();

                if (result) {
                    message.what = 101;
                } else {
                    message.what = 102;
                    // opt leaves obj null when the body has no msg, so receivers must allow a 102
                    // without text.
                    message.obj = jsonObject.opt("msg");

                }

                handler.sendMessage(message);
            } catch (Exception e) {
                handler.sendEmptyMessage(102);
                e.printStackTrace();
            }
        } else {
            handler.sendEmptyMessage(102);
        }
    }

}
