/*
 * Interprets gestures on YunMapActivity's map. A scroll collapses the panel to state 1 and a
 * single tap hides the map overlay's bubble; the other gestures are ignored.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class MapGestureListener implements GestureDetector.OnGestureListener
{
    final YunMapActivity activity;

    MapGestureListener(YunMapActivity mapActivity)
    {
        activity = mapActivity;
    }

    @Override
    public final boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e)
    {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // The detector calls this for each scroll step, so showPanel(1, true) repeats during one
        // drag; returning false leaves the scroll unconsumed.
        activity.showPanel(1, true);
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e)
    {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        activity.mapOverlay.getBubble().setVisibility(View.GONE);
        // Returning true marks the tap as handled by the detector.
        return true;
    }
}
