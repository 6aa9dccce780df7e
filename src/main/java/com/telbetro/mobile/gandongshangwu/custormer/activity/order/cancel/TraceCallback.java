/*
 * Turns the order-trace reply into handler code 101 with a two-element array, or into 102 with the
 * server's "msg" or no payload. The array holds the coordinates JSONArray and the int order
 * status.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

final class TraceCallback implements HttpResponseCallback {

	private final Handler handler;

	TraceCallback(Handler handler) {

		this.handler = handler;
	}

	@Override
	public final void onResponse(int statusCode, String reason, byte[] content) {

		if (statusCode == 200) {
			try {

				// Unwraps a coordinates array sent as an escaped string. Example:
				// "coordinates":"[{\"x\":1}]" becomes "coordinates":[{"x":1}] once the inner
				// quotes are unescaped and the quotes around the brackets are dropped.
				String jsonString = StringUtils.extractJson(content)
						.replace("\\\"", "\"").replace("\"[", "[")
						.replace("]\"", "]").replace("\\\"", "\"");

				Message msg = new Message();

				JSONObject result = new JSONObject(jsonString);

				final boolean success = result.getBoolean("result");

				if (success) {

					msg.what = 101;

					// getJSONArray and getInt throw when a key is missing or has the wrong type,
					// so such a success reply becomes a bare 102.
					msg.obj = new Object[] {
							result.getJSONArray("coordinates"),
							result.getInt("orderStatus")
					};

				} else {

					msg.what = 102;

					msg.obj = result.opt("msg");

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
