package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

/**
 * Turns the HTTP response into a message for activity.uiHandler: 200 becomes 101 with the
 * extracted JSON, any other status or an unreadable body becomes 102.
 */
final class YunMapEvaluationCallback implements HttpResponseCallback {

	final YunMapActivity activity;

	YunMapEvaluationCallback(YunMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(int status, String message, byte[] bytes) {
		if (status == 200) {
			try {
				// Any exception from extracting the JSON, not only a parse error, becomes 102.
				String result = StringUtils.extractJson(bytes);
				Message msg = new Message();
				msg.what = 101;
				msg.obj = result;
				activity.uiHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				activity.uiHandler.sendEmptyMessage(102);
			}
		} else {
			activity.uiHandler.sendEmptyMessage(102);
		}
	}
}
