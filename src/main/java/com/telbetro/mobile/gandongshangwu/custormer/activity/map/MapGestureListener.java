package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MapGestureListener implements GestureDetector.OnGestureListener
{
    final YunMapActivity activity;

    MapGestureListener(YunMapActivity mapActivity)
    {
        activity = mapActivity;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent)
    {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent)
    {
    }

    @Override
    public final boolean onScroll(MotionEvent view, MotionEvent motionevent1, float f, float f1)
    {
        // Any scroll on the map sends the panel to state 1.
        activity.showPanel(1, true);
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent)
    {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent view)
    {
        // A single tap hides the popup (8 is GONE) and consumes the tap.
        activity.mapOverlay.getBubble().setVisibility(8);
        return true;
    }
}
