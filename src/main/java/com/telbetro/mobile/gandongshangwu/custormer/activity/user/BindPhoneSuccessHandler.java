/*
 * Finishes phone binding when bindSuccessHandler gets 101. It records the user id and the trimmed
 * phone in default SharedPreferences, requests a customer code through CouponApi and updates the
 * application's user info. It then opens the orders or account screen according to the launch
 * flags and closes the activity. The progress dialog is cancelled for every message, but only 101
 * does anything more.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion.CouponApi;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.UserOrdersActivity;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class BindPhoneSuccessHandler extends Handler {
	final UserBindPhoneActivity activity;

	BindPhoneSuccessHandler(UserBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		switch (msg.what) {
		case 101:
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			final SharedPreferences.Editor editor = prefs.edit();

			// A userId already set by BindPhoneCodeSentHandler is kept; otherwise the reply object
			// supplies it, so here msg.obj must be non-null.
			if (StringUtils.isEmpty(activity.userId)) {
				activity.userId = msg.obj.toString();
			}

			String phoneNumber = StringUtils.trimSpaces(activity.phoneEdit.getEditableText()
					.toString());
			editor.putString("save_user_id", activity.userId);
			editor.putString("save_user_phone", phoneNumber);
			// Both cached customer-code entries are dropped so nothing stored under them stays
			// beside the new id.
			editor.remove("SHARD_SAVA_CUSTOMER_CODE");
			editor.remove("SHARD_SAVA_COSTOMER_VALUE");
			editor.commit();

			CouponApi.requestCustomerCode(activity.app, activity.userId);

			activity.app.getUserInfo().setUserId(activity.userId);
			activity.app.getUserInfo().setUserPhone(phoneNumber);

			// fromOrder is checked first, so with both flags set only the orders screen opens;
			// with neither, the activity just closes.
			if (activity.fromOrder) {
				activity.startActivity(new Intent(activity, UserOrdersActivity.class));

			} else if (activity.fromUser) {
				activity.startActivity(new Intent(activity, UserAccountActivity.class));

			}

			activity.finish();
			activity.overridePendingTransition(0, R.anim.push_up_out);
			break;
		}
	}
}
