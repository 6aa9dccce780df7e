/*
 * Updates the waiting screen of OrderDetialActivity on each tick message. It writes the whole
 * seconds left and resizes an image so that it works as a bar growing toward a full height.
 * barHeight, barStep and fullBarHeight live on the activity and are shared with the countdown
 * thread. That thread advances barHeight while holding this handler's monitor, and handleMessage
 * is synchronized on the same object.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.telbetro.mobile.gandongshangwu.custormer.R;

final class CountdownHandler extends Handler {
	final OrderDetialActivity activity;

	CountdownHandler(OrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final synchronized void handleMessage(Message msg) {
		activity.timeText.setText(String.valueOf((int) activity.secondsLeft));
		// fullBarHeight 0 means a new stage: the bar starts at height 1 and the step is set so it
		// fills in secondsLeft ticks.
		if (activity.fullBarHeight == 0) {
			activity.barHeight = 1;
			// The full height is the image's current height, and the step is that height over
			// secondsLeft. For example, 300 px over 30 seconds gives 10 px per tick.
			activity.fullBarHeight = activity.emptyImage.getHeight();
			activity.layoutParams = new RelativeLayout.LayoutParams(activity.emptyImage.getWidth(),
					(int) activity.barHeight);
			activity.layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.img_green);
			activity.emptyImage.setLayoutParams(activity.layoutParams);
			activity.emptyImage.setVisibility(View.VISIBLE);
			activity.barStep = activity.fullBarHeight / activity.secondsLeft;
		}

		// Once barHeight passes fullBarHeight the layout is no longer changed, so the bar stops at
		// its last size instead of growing past the image.
		if (activity.barHeight <= activity.fullBarHeight) {
			activity.layoutParams = new RelativeLayout.LayoutParams(activity.emptyImage.getWidth(),
					(int) activity.barHeight);
			activity.layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.img_green);
			activity.layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			activity.emptyImage.setLayoutParams(activity.layoutParams);
		}
	}
}
