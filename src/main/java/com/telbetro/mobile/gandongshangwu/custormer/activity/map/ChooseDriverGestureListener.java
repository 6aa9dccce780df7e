/*
 * Gesture callbacks for the driver-choosing map screen. A scroll while the activity's panel state
 * is 2 switches the panel to state 1, and a single tap hides both overlay bubbles. Press, fling
 * and long-press do nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ChooseDriverGestureListener implements GestureDetector.OnGestureListener
{
	final ChooseDriverActivity activity;

	ChooseDriverGestureListener(ChooseDriverActivity activity)
	{
		this.activity = activity;
	}

	public final boolean onDown(MotionEvent e)
	{
		// Returning false here leaves the down event unconsumed.
		return false;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	public final void onLongPress(MotionEvent e)
	{
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Only state 2 leads to a switch, but the scroll is reported as handled in every case.
		if (activity.panelState == 2)
		{
			activity.switchPanel(1, false, true);
		}
		return true;
	}

	public final void onShowPress(MotionEvent e)
	{
	}

	public final boolean onSingleTapUp(MotionEvent e)
	{
		activity.driverOverlay.getBubble().setVisibility(View.GONE);
		activity.driverOverlay.getMyPositionBubble().setVisibility(View.GONE);
		return true;
	}
}
