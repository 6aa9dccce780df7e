/*
 * Reads userId from a successful response and sends it to handler as message 101 without checking
 * any result flag; a missing userId gives a null obj. Bad JSON or a non-200 status sends an empty
 * 102.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

final class UserIdCallback implements HttpResponseCallback {

    private final boolean dismissOnDone;

    private final Handler handler;

    UserIdCallback(Handler handler) {
        this.dismissOnDone = false;
        this.handler = handler;
    }

    @Override
    public void onResponse(int statusCode, String sessionId, byte[] response) {
        if (dismissOnDone && UserApi.waitDialog != null) {
            handler.post(new DismissProgressRunnable(this));
        }

        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject json = new JSONObject(StringUtils.extractJson(response));

                Message message = new Message();

                message.what = 101;
                // opt returns the raw JSON value, so obj may be a String or a Number depending on
                // how the server encodes userId.
                message.obj = json.opt("userId");

                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(102);
            }
        } else {
            handler.sendEmptyMessage(102);
        }
    }

}
