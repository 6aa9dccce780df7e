/*
 * Runs the cleanup after the driver panel's hide animation ends. It ends the activity's panel
 * animation, clears the leftover animation state of the detail layout, zoom view and my-position
 * button, and then hides the driver info bar, evaluation view and driver top view. Start and
 * repeat events are ignored, so this cleanup happens once per animation end.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.View;
import android.view.animation.Animation;

final class HideOverlaysAnimationListener implements Animation.AnimationListener {

	final YunMapActivity activity;

	HideOverlaysAnimationListener(YunMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// 清理掉Java代码层的中Map层的Overlay信息
		activity.endPanelAnimation();
		// 清除掉外层的LinearLayout在动画执行过程中保存的动画状态
		activity.driverDetailLayout.clearAnimation();
		activity.zoomView.clearAnimation();
		activity.myPositionButton.clearAnimation();
		// 隐藏司机浮层相关的视图
		activity.driverInfoBar.setVisibility(View.GONE);
		activity.evaluationView.setVisibility(View.GONE);
		activity.driverTopView.setVisibility(View.GONE);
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
