/*
 * Touch listener that compares the finger's raw screen Y at press and at release, then moves the
 * activity's panel one step among states 1, 2 and 3.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.MotionEvent;
import android.view.View;

final class ChooseDriverTouchListener implements View.OnTouchListener
{
	final ChooseDriverActivity activity;

	ChooseDriverTouchListener(ChooseDriverActivity activity)
	{
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		int y = (int)event.getRawY();
		int offset = 0;
		int action = event.getAction();
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				activity.downY = y;
				break;
			case MotionEvent.ACTION_UP:
				// A negative offset is an upward drag: 2 goes to 3, and any state other than 3
				// goes to 2. A positive offset moves 2 to 1, and any state other than 1 goes to 2.
				// Zero changes nothing. Example: down at 800 and up at 650 gives -150, an upward
				// drag.
				offset = y - activity.downY;
				if (offset < 0)
				{
					if (activity.panelState == 2)
					{
						activity.switchPanel(3, true, false);
					}
					else if (activity.panelState != 3)
					{
						activity.switchPanel(2, true, false);
					}
				}
				else if (offset != 0)
				{
					if (activity.panelState == 2)
					{
						activity.switchPanel(1, true, true);
					}
					else if (activity.panelState != 1)
					{
						activity.switchPanel(2, true, false);
					}
				}
				break;
			default:
				break;
		}
		// False lets the view and other listeners still receive the event.
		return false;
	}
}
