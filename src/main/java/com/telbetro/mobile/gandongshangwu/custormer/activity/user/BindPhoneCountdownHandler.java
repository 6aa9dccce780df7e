package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

/**
 * Runs once the SMS request finishes. On success it holds a partial wake lock so the countdown
 * keeps running with the screen off until it ends, then starts the per-second countdown.
 */
final class BindPhoneCountdownHandler extends Handler {
	final UserBindPhoneActivity activity;

	BindPhoneCountdownHandler(UserBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		switch (msg.what) {
		case 101:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}

			PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

			// release a lock left from an earlier request before replacing it
			if (activity.wakeLock != null) {
				activity.wakeLock.release();
			}

			// A partial lock keeps only the CPU running. The countdown's end or onDestroy releases it.
			activity.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"UserBindPhoneActivity");

			activity.wakeLock.acquire();

			activity.verifyButton.setEnabled(false);
			activity.timerHandler.postDelayed(activity.countdownTask, 1000);
			activity.codeSent = true;

			break;

		// On failure the button stays as it was and no lock is taken.
		default:
			if (StringUtils.isEmpty(msg.obj)) {
				DialogHelper.showToast(activity, "网络连接失败，请重试");
			} else {
				DialogHelper.showToast(activity, msg.obj.toString());
			}

			break;
		}

	}
}
