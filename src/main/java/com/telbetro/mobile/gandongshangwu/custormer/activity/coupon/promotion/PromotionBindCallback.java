/*
 * Turns a bind-card response into a Handler message: 101 when the JSON "result" is true, otherwise
 * 102 carrying the server's "msg". A non-200 status or an unparsable body sends an empty 102.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * @ClassName: PromotionBindCallback
 */
final class PromotionBindCallback implements HttpResponseCallback {

	private final Handler handler;

	PromotionBindCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(int statusCode, String sessionId, byte[] body) {
		// Dismissal is posted to the handler so it runs on the handler's thread, and it is queued
		// ahead of the outcome message sent below.
		if (CouponApi.progressDialog != null) {
			// dismiss progress dialog
			handler.post(new DismissProgressRunnable(this));
		}

		if (statusCode == HttpURLConnection.HTTP_OK) {
			try {
				String json = StringUtils.extractJson(body);
				JSONObject jsonObj = new JSONObject(json);

				Message msg = new Message();

				if (jsonObj.optBoolean("result")) {
					msg.what = 101;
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
			handler.sendEmptyMessage(102);
		}

	}

}
