/*
 * Passes the orders-list reply body, extracted as a JSON string, to the handler under code 101
 * without parsing it. A non-200 status or a failure while extracting sends a bare 102.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class OrdersCallback implements HttpResponseCallback {

	private final Handler handler;

	OrdersCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onResponse(int statusCode, String reason, byte[] content) {

		if(statusCode == 200) {

			try {

				String jsonString = StringUtils.extractJson(content);

				Message msg = new Message();

				msg.what = 101;

				// Nothing is checked here, so even a reply whose "result" is false arrives as code
				// 101.
				msg.obj = jsonString;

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
