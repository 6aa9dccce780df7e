/*
 * Dialog callback that quits only when the result is -5: it finishes the activity and then ends
 * the process, while any other result is ignored.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;

final class ExitActionListener implements DialogCallback {

	final YunMapActivity activity;

	ExitActionListener(YunMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int result) {
		switch (result) {
		// 退出应用
		case -5:
			activity.finish();
			System.exit(0);
			break;
		}
	}
}
