package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.animation.Animation;

/**
 * Only ends the panel animation when the refresh animation ends; it starts nothing else.
 */
final class RefreshAnimationListener implements Animation.AnimationListener {

	final YunMapActivity activity;

	RefreshAnimationListener(YunMapActivity activity) {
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
