/*
 * Handles RegistActivity's registration reply after cancelling its progress dialog. For 101 it
 * stores the activity's userInfo in the application, toasts a success note asking the user to log
 * in with the registered phone number, and finishes. A null userInfo leaves the screen open with
 * nothing shown. For 102 it toasts the reply text or the server-busy string.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class RegistResultHandler extends Handler {
	final RegistActivity activity;

	RegistResultHandler(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		switch (msg.what) {
		case 101:
			if (activity.userInfo != null) {
				final YunApplication app = (YunApplication) activity.getApplication();
				app.setUserInfo(activity.userInfo);
				DialogHelper.showToast(activity, "恭喜您注册成功，请使用注册的手机号码登录");

				activity.finish();
			}

			break;
		case 102:
			if (!StringUtils.isEmpty(msg.obj)) {
				DialogHelper.showToast(activity, msg.obj.toString());
			} else {
				DialogHelper.showToast(activity, R.string.alert_server_busy);
			}
			break;
		}
	}
}
