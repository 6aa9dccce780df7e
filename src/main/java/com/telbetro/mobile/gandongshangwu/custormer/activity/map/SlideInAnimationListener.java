/*
 * When the slide-in animation on the driver detail layout ends, the listener clears it, resets the
 * button layout to full width and wrapped height, and hides the second evaluation layout. Start
 * and repeat events are ignored.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class SlideInAnimationListener implements Animation.AnimationListener
{
	final ChooseDriverActivity activity;

	SlideInAnimationListener(ChooseDriverActivity activity)
	{
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation)
	{
		activity.driverDetailLayout.clearAnimation();
		// Fresh RelativeLayout params carry no alignment rules, so any rules the button layout had
		// before are dropped.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		activity.buttonLayout.setLayoutParams(lp);
		activity.evaluationLayout2.setVisibility(LinearLayout.GONE);
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationStart(Animation animation)
	{
	}
}
