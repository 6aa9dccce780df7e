/*
 * Dialog callback that finishes the LoginActivity whatever result the dialog reports, unlike
 * LoginCloseCallback, which reacts only to -5.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;

final class LoginDismissCallback implements DialogCallback {
	final LoginActivity activity;
	
	LoginDismissCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int result) {
		activity.finish();
	}
}
