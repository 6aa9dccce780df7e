/*
 * Caches the five subviews of one order list row so that OrderListAdapter can bind a recycled row
 * again without looking them up.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.widget.ImageButton;
import android.widget.TextView;

final class ViewHolder {
	final OrderListAdapter adapter;
	TextView reservedPlaceView;
	TextView reservedTimeView;
	TextView orderNoView;
	TextView driverNameView;
	ImageButton statusButton;

	ViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
