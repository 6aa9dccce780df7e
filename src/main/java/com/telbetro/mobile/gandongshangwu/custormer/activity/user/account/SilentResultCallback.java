/*
 * Maps a result response to handler messages: 101 for a true result flag, 102 plus msg for a false
 * one, and an empty 102 for a non-200 status. If the body cannot be parsed or lacks result, the
 * exception is only printed and handler receives nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

final class SilentResultCallback implements HttpResponseCallback {
    private final Handler handler;

    SilentResultCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(int statusCode, String sessionId, byte[] response) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject json = new JSONObject(StringUtils.extractJson(response));
                boolean result = json.getBoolean("result");

                Message message = new Message();

                if (result) {
                    message.what = 101;
                } else {
                    message.what = 102;
                    message.obj = json.opt("msg");

                }

                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            handler.sendEmptyMessage(102);
        }
    }

}
