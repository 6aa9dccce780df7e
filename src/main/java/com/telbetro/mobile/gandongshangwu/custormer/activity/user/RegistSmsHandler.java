/*
 * Reacts to RegistActivity's SMS-code request. For 101 it disables the send button, starts
 * RegistCountdownTask one second later and toasts that the SMS was sent. For 102 it re-enables the
 * button so the user can retry, and toasts the reply text or the server-busy string.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class RegistSmsHandler extends Handler {
	final RegistActivity activity;
	
	RegistSmsHandler(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			activity.sendCodeButton.setEnabled(false);
			activity.timerHandler.postDelayed(activity.countdownTask, 1000);
			DialogHelper.showToast(activity, "验证短信已经发送，请注意查收");
			break;
		case 102:
			activity.sendCodeButton.setEnabled(true);
			if (!StringUtils.isEmpty(msg.obj)) {
				DialogHelper.showToast(activity, msg.obj.toString());
			} else {
				DialogHelper.showToast(activity, R.string.alert_server_busy);
			}
			break;
		}
	}
}
