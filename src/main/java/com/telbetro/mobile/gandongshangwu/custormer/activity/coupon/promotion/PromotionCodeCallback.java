/*
 * After a successful create-code response whose "result" is true and whose "promotionCode" is
 * non-empty, saves that code and "cardValue" to the default shared preferences and copies both
 * into the application's user info. Any other status, a false result, an empty code or a parse
 * error leaves everything unchanged and notifies nobody.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * @ClassName: PromotionCodeCallback
 */
final class PromotionCodeCallback implements HttpResponseCallback {

	private final Context context;

	PromotionCodeCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(int statusCode, String sessionId, byte[] body) {

		if (statusCode == HttpURLConnection.HTTP_OK) {
			try {
				String json = StringUtils.extractJson(body);
				JSONObject jsonObj = new JSONObject(json);

				if (jsonObj.optBoolean("result")) {
					String customerCode = jsonObj.optString("promotionCode");
					if (!StringUtils.isEmpty(customerCode)) {

						// Each value is committed in its own edit. The application context must be
						// a YunApplication or the cast below throws, and that exception is caught
						// and only printed.
						SharedPreferences settings = PreferenceManager
								.getDefaultSharedPreferences(context);
						settings.edit().putString("SHARD_SAVA_CUSTOMER_CODE",
								customerCode).commit();

						settings.edit()
								.putString("SHARD_SAVA_COSTOMER_VALUE",
										jsonObj.optString("cardValue")).commit();

						((YunApplication) context.getApplicationContext())
								.getUserInfo().setPromotionCode(customerCode);
						((YunApplication) context.getApplicationContext())
								.getUserInfo().setCardValue(
										jsonObj.optString("cardValue"));

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
