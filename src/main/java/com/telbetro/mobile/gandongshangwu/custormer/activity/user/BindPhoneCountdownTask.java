package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

/**
 * Counts down the resend wait from 60. The label goes 59秒 to 1秒, then the button re-enables, the
 * counter resets to 60 and the wake lock is released.
 */
final class BindPhoneCountdownTask implements Runnable {
	final UserBindPhoneActivity activity;

	BindPhoneCountdownTask(UserBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.countdownSeconds--;
		if (activity.countdownSeconds <= 0) {
			activity.verifyButton.setText("获取验证码");
			activity.verifyButton.setEnabled(true);
			activity.timerHandler.removeCallbacks(activity.countdownTask);
			activity.countdownSeconds = 60;
			// The wait is over, so the wake lock taken for it is let go.
			if (activity.wakeLock != null) {
				activity.wakeLock.release();
				activity.wakeLock = null;
			}
		} else {
			activity.verifyButton.setText(activity.countdownSeconds + "秒");
			activity.timerHandler.postDelayed(this, 1000);
		}
	}
}
