/*
 * Turns vertical swipes on YunMapActivity's panel into steps between panel states 1, 2 and 3. The
 * down event stores the raw screen Y in the activity, and the up event measures against it, so
 * both events must reach this listener. Raw coordinates are relative to the screen, so the measure
 * does not shift as the panel itself moves.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener
{
    final YunMapActivity activity;

    PanelTouchListener(YunMapActivity mapActivity)
    {
        activity = mapActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        int y = (int)event.getRawY();
        switch(event.getAction())
        {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; the down Y is stored in downY.
        case MotionEvent.ACTION_DOWN: 
            activity.downY = y;
            break;

        case MotionEvent.ACTION_UP: 
            // A swipe that ends while the panel is animating is ignored, so a new state change
            // cannot start mid-animation.
            if(!activity.animating)
            {
                // A negative offset is an upward swipe: from 2 it goes to 3, at 3 nothing changes,
                // and from any other state it goes to 2. A downward swipe goes from 2 to 1, stays
                // at 1, and goes from any other state to 2. Zero, a plain tap, changes nothing.
                // Example: down at 800 and up at 650 gives -150, so state 2 becomes 3.
                int offset = y - activity.downY;
                if(offset < 0)
                {
                    if(activity.panelState == 2)
                    {
                        activity.showPanel(3, true);
                    } else
                    if(activity.panelState != 3)
                    {
                        activity.showPanel(2, true);
                    }
                } else
                if(offset != 0)
                {
                    if(activity.panelState == 2)
                    {
                        activity.showPanel(1, true);
                    } else
                    if(activity.panelState != 1)
                    {
                        activity.showPanel(2, true);
                    }
                }
            }
            break;
        }
        return false;
    }
}
