/*
 * Gesture listener for the order detail map that reacts only to a single tap, hiding both the
 * bubble and the my-position bubble of the map helper. Every other callback does nothing or
 * returns false, reporting that gesture as not consumed.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class MapGestureListener implements GestureDetector.OnGestureListener {

	final OrderDetialActivity activity;

	MapGestureListener(OrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {

		activity.mapHelper.getBubble().setVisibility(View.GONE);
		activity.mapHelper.getMyPositionBubble().setVisibility(View.GONE);
		// Returning true reports the single tap as consumed.
		return true;
	}

}
