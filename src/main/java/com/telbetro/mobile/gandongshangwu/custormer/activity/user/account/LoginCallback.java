/*
 * Handles the login response. On HTTP 200 with a true result flag, it builds a UserInfo from the
 * body, adds the session id and the caller's password, installs it on YunApplication and saves the
 * session. A false flag sends msg to handler and verifyCode to verifyHandler. Parse errors and
 * non-200 statuses send an empty 102 to handler.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.UserInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 用户登录回调
 */
final class LoginCallback implements HttpResponseCallback {

    private final Context context;

    private final String password;

    private final Handler verifyHandler;

    private final Handler handler;

    LoginCallback(Context context, String password, Handler verifyHandler,
                                     Handler handler) {
        this.context = context;
        this.password = password;
        this.verifyHandler = verifyHandler;
        this.handler = handler;
    }

    @Override
    public void onResponse(int statusCode, String sessionId, byte[] response) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                // getBoolean throws if result is missing or not convertible to boolean, which
                // lands in the catch and reports 102.
                JSONObject jsonObject = new JSONObject(StringUtils.extractJson(response));
                boolean result = jsonObject.getBoolean("result");

                Message message = new Message();

                // Written before result is checked, so a failed login still keeps the server's
                // session id.
                if (!StringUtils.isEmpty(sessionId)) {
                    ((YunApplication) context.getApplicationContext()).getUserInfo().setSessionId(sessionId);
                }

                if (result) {
                    message.what = 101;

                    YunApplication application = (YunApplication) context.getApplicationContext();
                    UserInfo userInfo = new Gson().fromJson(jsonObject.toString(), UserInfo.class);
                    // The new object replaces the application's UserInfo, so the session id set
                    // above must be copied onto it again.
                    if (!StringUtils.isEmpty(sessionId)) {
                        userInfo.setSessionId(sessionId);
                    }

                    // The password comes from the caller, not the response.
                    userInfo.setUserPassWord(password);

                    application.setUserInfo(userInfo);

                    // Called after setUserInfo, so the application passed in already holds the new
                    // user.
                    AppUtils.saveSession(application);
                } else {
                    message.what = 102;
                    message.obj = jsonObject.opt("msg");

                    // A separate message with what 101 carries verifyCode (null when absent, via
                    // opt) to verifyHandler; it is sent before the 102 reaches handler.
                    Message verify = new Message();
                    verify.what = 101;
                    verify.obj = jsonObject.opt("verifyCode");

                    verifyHandler.sendMessage(verify);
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
