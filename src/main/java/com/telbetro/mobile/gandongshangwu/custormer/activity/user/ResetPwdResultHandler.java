/*
 * Handles the password-reset reply after dismissing ResetPwdActivity's progress dialog. For 101 it
 * toasts success, blanks save_user_password (the key LoginNameWatcher also clears) and finishes.
 * For 102 it toasts the reply text or the server-busy string.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class ResetPwdResultHandler extends Handler {
	final ResetPwdActivity activity;

	ResetPwdResultHandler(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		switch (msg.what) {
		case 101:
			DialogHelper.showToast(activity, "修改成功");
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = prefs.edit();
			// Only the password is blanked; any stored login name stays.
			editor.putString("save_user_password", "");
			editor.commit();
			activity.finish();
			break;
		case 102:
			if (!StringUtils.isEmpty(msg.obj)) {
				DialogHelper.showToast(activity, msg.obj.toString());
			} else {
				DialogHelper.showToast(activity,
						R.string.alert_server_busy);
			}
			break;
		}
	}
}
