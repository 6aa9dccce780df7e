/*
 * Turns the order-detail reply into handler code 101 carrying the "orderInfo" value, or into 102
 * carrying the server's "msg" or no payload.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

final class OrderDetailCallback implements HttpResponseCallback {

	private final Handler handler;

	OrderDetailCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onResponse(int statusCode, String reason, byte[] content) {

		if(statusCode == 200) {

			try {

				JSONObject resultJson = new JSONObject(StringUtils.extractJson(content));

				Message msg = new Message();

				boolean success = resultJson.getBoolean("result");

				if(success) {

					msg.what = 101;

					// Unlike opt, get throws when "orderInfo" is missing, so a success reply
					// without it becomes a bare 102 through the catch.
					msg.obj = resultJson.get("orderInfo");

				} else {

					msg.what = 102;

					msg.obj = resultJson.opt("msg");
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
