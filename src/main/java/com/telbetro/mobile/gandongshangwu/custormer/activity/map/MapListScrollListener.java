/*
 * Scroll listener that refreshes the driver list only once scrolling stops. On SCROLL_STATE_IDLE
 * it calls notifyDriversDataSetChanged(1), while touch scrolling, flinging and the per-frame
 * onScroll calls do nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.widget.AbsListView;

final class MapListScrollListener implements AbsListView.OnScrollListener {

	final YunMapActivity activity;

	MapListScrollListener(YunMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// ignore empty implementation
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			activity.notifyDriversDataSetChanged(1);
			break;
		}
	}
}
