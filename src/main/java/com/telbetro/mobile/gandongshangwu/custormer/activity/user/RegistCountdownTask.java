/*
 * Counts down RegistActivity's resend wait, one tick a second on timerHandler. After a reset to
 * 90, the button reads (89秒)重新获取 down to (1秒)重新获取, then re-enables with its first label, and the
 * counter returns to 90.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

final class RegistCountdownTask implements Runnable {
	final RegistActivity activity;
	
	RegistCountdownTask(RegistActivity activity) {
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
