package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 提交意见反馈请求callback
 *
 */

final class FeedBackCallback implements HttpResponseCallback {

	final FeedBackActivity activity;

	FeedBackCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(int statusCode, String sessionId, byte[] body) {
		// A non-200 status, a parse failure or a missing "result" key all end as 102 with no obj,
		// so the handler shows the default busy text.
		if (statusCode == HttpURLConnection.HTTP_OK) {
			try {
				// A 200 status means a reply came, so body is not null here.
				JSONObject result = new JSONObject(StringUtils.extractJson(body));
				Message msg = new Message();
				// getBoolean throws when "result" is missing or not a boolean, which leads to the
				// catch.
				if (result.getBoolean("result")) {
					msg.what = 101;
				} else {
					msg.what = 102;
					// opt gives null when "msg" is absent, and the handler then falls back to the
					// busy text.
					msg.obj = result.opt("msg");
				}
				activity.handler.sendMessage(msg);
			} catch (Exception e) {
				activity.handler.sendEmptyMessage(102);
				e.printStackTrace();
			}
		} else {
			activity.handler.sendEmptyMessage(102);
		}
	}

}
