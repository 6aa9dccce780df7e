/*
 * Dialog callback for deleting one order. On result code -5 it posts a DeleteOrderTask for the
 * stored order to the activity's handler, and it ignores every other code. DeleteOrderTask reaches
 * the activity through the package-visible activity field.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;

final class DeleteOrderCallback implements DialogCallback {
	
	final UserOrdersActivity activity;
	private final OrderInfo orderInfo;
	
	DeleteOrderCallback(UserOrdersActivity activity, OrderInfo orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public final void onResult(int resultCode) {
		switch (resultCode) {
		case -5:
			activity.handler.post(new DeleteOrderTask(this, orderInfo));
			break;
		}
	}
	
}
