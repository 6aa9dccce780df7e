/*
 * Handles the login, user and register responses selected by an AuthMode, turning each into one
 * Message for handler. When dismissOnDone is set and UserApi.waitDialog exists, it first posts a
 * DismissLoadingRunnable. On HTTP 200 it records any session id, parses the JSON and maps the
 * result flag to 101 or 102, with a payload that depends on the mode. A parse error or non-200
 * status sends an empty 102.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

final class ModeCallback implements HttpResponseCallback {

    private final boolean dismissOnDone;

    private final Handler handler;

    private final Context context;

    private final AuthMode mode;

    ModeCallback(boolean dismissOnDone, Handler handler, Context context, AuthMode mode) {
        this.dismissOnDone = dismissOnDone;
        this.handler = handler;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onResponse(int statusCode, String sessionId, byte[] response) {
        // Posted before the result message, so on the handler's queue the dismissal runs first.
        if (dismissOnDone && UserApi.waitDialog != null) {
            handler.post(new DismissLoadingRunnable(this));
        }

        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                // Stored before result is read, so failed requests also keep the new session id.
                if (!StringUtils.isEmpty(sessionId)) {
                    ((YunApplication) context.getApplicationContext()).getUserInfo().setSessionId(sessionId);
                }

                // The raw text is kept because user mode sends it as the payload instead of the
                // parsed object.
                String input = StringUtils.extractJson(response);
                JSONObject jsonObject = new JSONObject(input);

                boolean result = jsonObject.getBoolean("result");

                Message message = new Message();

                // A null mode throws NullPointerException here, which the catch reports as 102.
                switch (mode) {
                    case login:
                        if (result) {
                            message.what = 101;
                            // Success carries verifyCode (null if absent) and stores userId on the
                            // application's UserInfo; optString turns a missing userId into an
                            // empty string.
                            message.obj = jsonObject.opt("verifyCode");

                            ((YunApplication) context.getApplicationContext()).getUserInfo().setUserId(jsonObject.optString("userId"));
                        } else {
                            message.what = 102;
                            message.obj = jsonObject.opt("msg");
                        }

                        handler.sendMessage(message);

                        break;
                    case user:
                        if (result) {
                            message.what = 101;
                            message.obj = input;
                        } else {
                            message.what = 102;
                            message.obj = jsonObject.opt("msg");
                        }

                        handler.sendMessage(message);

                        break;

                    case register:
                        // Register success sends 101 with no payload; only a failure carries msg.
                        if (result) {
                            message.what = 101;
                        } else {
                            message.what = 102;
                            message.obj = jsonObject.opt("msg");
                        }

                        handler.sendMessage(message);

                        break;
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(102);
                e.printStackTrace();
            }
        } else {
            handler.sendEmptyMessage(102);
        }
    }

}
