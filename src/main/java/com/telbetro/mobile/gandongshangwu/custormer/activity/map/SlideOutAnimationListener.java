/*
 * When the slide-out animation on the driver detail layout ends, the listener clears it and hides
 * the driver info, the evaluation layout and the top view. This way they disappear only after the
 * slide has finished. Start and repeat events are ignored.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutAnimationListener implements Animation.AnimationListener
{
	final ChooseDriverActivity activity;

	SlideOutAnimationListener(ChooseDriverActivity activity)
	{
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation)
	{
		activity.driverDetailLayout.clearAnimation();
		activity.driverInfoRelative.setVisibility(View.GONE);
		activity.evaluationLayout.setVisibility(View.GONE);
		activity.driverTopView.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationStart(Animation animation)
	{
	}
}
