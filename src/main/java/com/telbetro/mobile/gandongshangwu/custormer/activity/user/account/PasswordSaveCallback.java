/*
 * Handles the response to a password save. On HTTP 200 with a true result flag, it writes the
 * password onto the application's UserInfo and sends 101; a false flag sends 102 with the server
 * msg. Parse errors and non-200 statuses send an empty 102.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

final class PasswordSaveCallback implements HttpResponseCallback {

    private final Handler handler;

    private final YunApplication app;

    /**
     * Stored on the UserInfo only after the server confirms; on a failure or error the UserInfo
     * keeps its old value.
     */
    private final String password;

    PasswordSaveCallback(Handler handler, YunApplication app, String password) {
        this.handler = handler;
        this.app = app;
        this.password = password;
    }

    @Override
    public void onResponse(int statusCode, String sessionId, byte[] response) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject json = new JSONObject(StringUtils.extractJson(response));

                Message message = new Message();

                if (json.getBoolean("result")) {
                    message.what = 101;
                    app.getUserInfo().setUserPassWord(password);
                } else {
                    message.what = 102;
                    message.obj = json.opt("msg");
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
