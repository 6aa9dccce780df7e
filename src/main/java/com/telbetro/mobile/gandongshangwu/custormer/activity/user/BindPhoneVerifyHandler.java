/*
 * Handles replies sent to the activity's verifyHandler. For 101 with no known userId, it asks
 * UserApi whether the trimmed phone is registered and routes that reply to bindSuccessHandler,
 * which completes the binding. With a userId already known, it completes the binding itself by the
 * same steps BindPhoneSuccessHandler takes. Any other code cancels the progress dialog and toasts
 * the reply text or a network-failure message.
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
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class BindPhoneVerifyHandler extends Handler {
	final UserBindPhoneActivity activity;

	BindPhoneVerifyHandler(UserBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			// userId stays empty when BindPhoneCodeSentHandler got no user back, so the binding
			// waits for the registration check to answer.
			if (StringUtils.isEmpty(activity.userId)) {
				UserApi.checkPhoneRegistered(activity, StringUtils.trimSpaces(activity.phoneEdit
						.getEditableText().toString()), activity.bindSuccessHandler);
			} else {
				final SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(activity);
				final SharedPreferences.Editor editor = prefs.edit();

				if (StringUtils.isEmpty(activity.userId)) {
					activity.userId = msg.obj.toString();
				}

				String phoneNumber = StringUtils.trimSpaces(activity.phoneEdit.getEditableText()
						.toString());
				// Writes the same keys BindPhoneSuccessHandler writes, then drops both cached
				// customer-code entries before a fresh one is requested.
				editor.putString("save_user_id", activity.userId);
				editor.putString("save_user_phone", phoneNumber);
				editor.remove("SHARD_SAVA_CUSTOMER_CODE");
				editor.remove("SHARD_SAVA_COSTOMER_VALUE");
				editor.commit();

				CouponApi.requestCustomerCode(activity.app, activity.userId);

				activity.app.getUserInfo().setUserId(activity.userId);
				activity.app.getUserInfo().setUserPhone(phoneNumber);

				// The orders screen takes precedence over the account screen when both launch
				// flags are set.
				if (activity.fromOrder) {
					activity.startActivity(new Intent(activity, UserOrdersActivity.class));

				} else if (activity.fromUser) {
					activity.startActivity(new Intent(activity, UserAccountActivity.class));

				}

				activity.finish();
				activity.overridePendingTransition(0, R.anim.push_up_out);
			}
			break;
		default:
			// Only this branch cancels the progress dialog; on 101 it stays up while the follow-up
			// request runs or the activity finishes.
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			if (StringUtils.isEmpty(msg.obj)) {
				DialogHelper.showToast(activity, "网络连接失败，请重试");
			} else {
				DialogHelper.showToast(activity, msg.obj.toString());
			}
			break;
		}
	}
}
