/*
 * Parses a successful HTTP response into a JSONObject and passes it to handler as message 215
 * without checking any result flag; a parse error or non-200 status sends an empty 102 instead.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

final class ProfileCallback implements HttpResponseCallback {

    private final Handler handler;

    ProfileCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(int statusCode, String sessionId, byte[] response) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                String input = StringUtils.extractJson(response);
                JSONObject jsonObject = new JSONObject(input);

                Message message = new Message();
                message.what = 215;
                message.obj = jsonObject;

                // handleMessage is called directly, so the message is processed synchronously on
                // the thread running onResponse rather than through the handler's queue.
                handler.handleMessage(message);
            } catch (Exception ex) {
                handler.sendEmptyMessage(102);
            }
        } else {
            handler.sendEmptyMessage(102);
        }
    }

}
