/*
 * Installed as UserBindPhoneActivity's sendCodeHandler, it asks UserApi for an SMS code for the
 * phone field and routes that reply to the activity's countdownHandler. For 101, a non-empty reply
 * object becomes the activity's userId and the code is requested in user mode; an empty one
 * requests it in register mode.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.AuthMode;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class BindPhoneCodeSentHandler extends Handler {
	final UserBindPhoneActivity activity;

	BindPhoneCodeSentHandler(UserBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			// The userId stored here is what later lets BindPhoneVerifyHandler skip the
			// registration check and save the binding itself.
			if (!StringUtils.isEmpty(msg.obj)) {
				activity.userId = msg.obj.toString();

				UserApi.requestVerifyCode(activity, AuthMode.user, activity.phoneEdit.getText()
						.toString(), false, activity.countdownHandler);
			} else {
				UserApi.requestVerifyCode(activity, AuthMode.register, activity.phoneEdit
						.getEditableText().toString(), false, activity.countdownHandler);
			}
			break;
		case 102:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			// With no reply text, a fixed network-failure toast is shown instead.
			if (StringUtils.isEmpty(msg.obj)) {
				DialogHelper.showToast(activity, "网络连接失败，请重试");
			} else {
				DialogHelper.showToast(activity, msg.obj.toString());
			}
			break;
		}
	}
}
