package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.animation.Animation;

/**
 * Like RefreshAnimationListener, it only calls endPanelAnimation when the animation ends.
 */
final class ReloadAnimationListener implements Animation.AnimationListener {

	final YunMapActivity activity;

	ReloadAnimationListener(YunMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.endPanelAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// ignore empty implementation
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// ignore empty implementation
	}
}
