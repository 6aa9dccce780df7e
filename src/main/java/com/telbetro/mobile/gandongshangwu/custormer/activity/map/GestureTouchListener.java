/*
 * Feeds every touch on a view into the activity's gesture detector and returns false, so the
 * view's own touch handling still receives the event.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener
{
    final YunMapActivity activity;

    GestureTouchListener(YunMapActivity mapActivity)
    {
        activity = mapActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
