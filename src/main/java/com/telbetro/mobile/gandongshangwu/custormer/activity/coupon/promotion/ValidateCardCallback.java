/*
 * Turns a validate-card response into a Handler message: 101 carrying the whole parsed JSONObject
 * when "result" is true, else 102 with the server's "msg".
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * @ClassName: ValidateCardCallback
 */
final class ValidateCardCallback implements HttpResponseCallback {

	private final Handler handler;

	ValidateCardCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(int statusCode, String sessionId, byte[] body) {

		if (statusCode == HttpURLConnection.HTTP_OK) {
			try {
				String json = StringUtils.extractJson(body);
				JSONObject jsonObj = new JSONObject(json);

				Message msg = new Message();

				if (jsonObj.optBoolean("result")) {
					msg.what = 101;
					msg.obj = jsonObj;
				} else {
					msg.what = 102;
					msg.obj = jsonObj.opt("msg");
				}

				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(102);
			}
		} else {
			// A non-200 status and a parse failure both send an empty 102, so receivers must allow
			// a null obj on 102.
			handler.sendEmptyMessage(102);
		}
	}

}
