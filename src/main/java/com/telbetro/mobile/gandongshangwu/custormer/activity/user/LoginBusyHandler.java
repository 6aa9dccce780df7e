/*
 * For message 102 it shows an alert built from the prompt, server-busy and OK strings, with empty
 * second and third button labels. The alert's result goes to LoginExitCallback, which reaches the
 * LoginActivity through this handler.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;

final class LoginBusyHandler extends Handler {
	final LoginActivity activity;
	
	LoginBusyHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 102:
			DialogHelper.showAlertDialog(activity, activity
					.getString(R.string.prompt_title), activity
					.getString(R.string.alert_server_busy), activity
					.getString(R.string.alert_ok), "", "",
					new LoginExitCallback(this));
			break;
		}
	}
}
