/*
 * Gesture callbacks for the search map. A long press passes its coordinates to the map overlay's
 * tap handling, and a single tap hides both overlay bubbles. Down, fling and scroll return false,
 * and show-press does nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class SearchGestureListener implements GestureDetector.OnGestureListener
{
	final SearchActivity activity;

	SearchGestureListener(SearchActivity activity)
	{
		this.activity = activity;
	}

	public final boolean onDown(MotionEvent e)
	{
		return false;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	public final void onLongPress(MotionEvent e)
	{
		// getX and getY are relative to the view that received the event, not to the screen, and
		// are truncated to whole pixels.
		int x = (int) e.getX();
		int y = (int) e.getY();
		activity.mapOverlay.onMapTap(x, y);
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	public final void onShowPress(MotionEvent e)
	{
	}

	public final boolean onSingleTapUp(MotionEvent e)
	{
		// Both bubbles are hidden on every tap, whichever one is showing.
		activity.mapOverlay.getBubble().setVisibility(View.GONE);
		activity.mapOverlay.getMyPositionBubble().setVisibility(View.GONE);
		return true;
	}
}
