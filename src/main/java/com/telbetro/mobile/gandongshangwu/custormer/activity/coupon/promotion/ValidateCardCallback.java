package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

/**
 * @ClassName: ValidateCardCallback
 */
final class ValidateCardCallback implements HttpResponseCallback {

	private final Handler handler;

	ValidateCardCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(int rc, String resp, byte[] datas) {

		if (rc == 200) {
			try {
				String json = StringUtils.extractJson(datas);
				JSONObject jsonObj = new JSONObject(json);

				Message msg = new Message();

				// On success the whole JSON object goes to the handler as obj; on failure only its
				// msg field.
				if (jsonObj.optBoolean("result")) {
					msg.what = 101;
					msg.obj = jsonObj;
				} else {
					msg.what = 102;
					msg.obj = jsonObj.opt("msg");
				}

				handler.sendMessage(msg);

			} catch (Exception e1) {
				e1.printStackTrace();
				// Non-200 and parse errors both send 102 with no obj.
				handler.sendEmptyMessage(102);
			}
		} else {
			handler.sendEmptyMessage(102);
		}
	}

}
