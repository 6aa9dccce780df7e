/*
 * Dialog callback that finishes the LoginActivity only when the dialog reports -5; any other
 * result leaves the screen open.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;

final class LoginCloseCallback implements DialogCallback {
	final LoginActivity activity;
	
	LoginCloseCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int result) {
		switch (result) {
		case -5:
			activity.finish();
			break;
		}
	}
}
