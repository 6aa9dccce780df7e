/*
 * Closes the app from LoginBusyHandler's server-busy alert. On result -5 it clears the session
 * through AppUtils, finishes the LoginActivity and ends the process with System.exit(0); other
 * results do nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;

final class LoginExitCallback implements DialogCallback {
	final LoginBusyHandler handler;
	
	LoginExitCallback(LoginBusyHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onResult(int result) {
		switch (result) {
		case -5:
			AppUtils.clearSession((YunApplication) handler.activity.getApplication());
			handler.activity.finish();
			System.exit(0);
			break;
		}
	}
}
