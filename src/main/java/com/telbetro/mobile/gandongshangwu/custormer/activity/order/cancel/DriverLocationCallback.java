/*
 * Turns the driver-location reply into handler code 101 with a three-element Object array, or into
 * code 102 with the server's "msg" or no payload. A non-200 status or a parse failure sends a bare
 * 102.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

final class DriverLocationCallback implements HttpResponseCallback {

	private final Handler handler;

	DriverLocationCallback(Handler handler) {

		this.handler = handler;
	}

	@Override
	public final void onResponse(int statusCode, String reason, byte[] content) {

		if (statusCode == 200) {

			try {

				String jsonString = StringUtils.extractJson(content);

				Message msg = new Message();

				JSONObject result = new JSONObject(jsonString);

				final boolean success = result.getBoolean("result");

				if (success) {

					msg.what = 101;

					// The order is fixed: index 0 is coordinate, 1 is orderStatus, 2 is
					// serviceStartTime. opt puts null in the slot of any missing key, so receivers
					// must expect nulls.
					msg.obj = new Object[] {
							result.opt("coordinate"),
							result.opt("orderStatus"),
							result.opt("serviceStartTime")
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
