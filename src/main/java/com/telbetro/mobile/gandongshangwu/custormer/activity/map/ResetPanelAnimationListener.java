/*
 * When the reset animation ends, it ends the activity's panel animation and clears the detail
 * layout's leftover animation. It then gives the button container new RelativeLayout params, full
 * width and wrap-content height, and hides the evaluation container. Start and repeat events are
 * ignored.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class ResetPanelAnimationListener implements Animation.AnimationListener {
	final YunMapActivity activity;

	ResetPanelAnimationListener(YunMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// 清除掉Overlay
		activity.endPanelAnimation();
		activity.driverDetailLayout.clearAnimation();
		// 重设按钮容器的布局参数
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// New params hold no RelativeLayout rules, so any alignment or position rules the
		// container had before are dropped.
		activity.buttonLayout.setLayoutParams(lp);
		// 隐藏评价框
		activity.evaluationContainer.setVisibility(View.GONE);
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
