/*
 * Runs ResetPwdActivity's resend wait on timerHandler, one tick per second. After a reset to 90,
 * the button shows (89秒)重新获取 through (1秒)重新获取, then regains its label and becomes clickable, and
 * the counter goes back to 90.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

final class ResetPwdCountdownTask implements Runnable {
	final ResetPwdActivity activity;
	
	ResetPwdCountdownTask(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.countdown--;
    	if (activity.countdown <= 0) {
    		activity.sendCodeButton.setText("获取验证码");
    		activity.sendCodeButton.setEnabled(true);
    		activity.timerHandler.removeCallbacks(activity.countdownTask);
    		activity.countdown = 90;
    	} else {
    		activity.sendCodeButton.setText("(" + activity.countdown + "秒)重新获取");
    		activity.timerHandler.postDelayed(this, 1000);
    	}
	}
}
