/*
 * Handles the user-info response. On HTTP 200 with a true result flag, it deserializes the body
 * into a temporary UserInfo, copies four profile fields onto the application's existing UserInfo
 * and sends 101. A false flag sends 102 with msg. Bad JSON, a missing flag or a non-200 status
 * sends an empty 102.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.UserInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 用户信息
 */
final class UserInfoCallback implements HttpResponseCallback {

    private final Context context;

    private final Handler handler;

    UserInfoCallback(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onResponse(int statusCode, String sessionId, byte[] response) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                String input = StringUtils.extractJson(response);
                JSONObject jsonObject = new JSONObject(input);
                boolean result = jsonObject.getBoolean("result");

                Message message = new Message();

                if (result) {
                    message.what = 101;

                    // The parsed object is only a source and is not installed, so the session id,
                    // password and other fields on the application's user are preserved.
                    UserInfo userInfo = new Gson().fromJson(input, UserInfo.class);

                    YunApplication application = (YunApplication) context.getApplicationContext();

                    // A field absent from the response is copied as Gson's default (null for
                    // objects), overwriting the stored value.
                    application.getUserInfo().setUserName(userInfo.getUserName());
                    application.getUserInfo().setUserNo(userInfo.getUserNo());
                    application.getUserInfo().setCreateTime(userInfo.getCreateTime());
                    application.getUserInfo().setIsManager(userInfo.getIsManager());
                } else {
                    message.what = 102;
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
