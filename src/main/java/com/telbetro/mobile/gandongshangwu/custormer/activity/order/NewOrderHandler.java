/*
 * Handler for NewOrderActivity that passes message 101 to NewOrderActivity.showCouponCard,
 * discarding any exception that call throws, and ignores all other message codes.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.os.Handler;
import android.os.Message;

final class NewOrderHandler extends Handler {

	final NewOrderActivity activity;
	
	public NewOrderHandler(NewOrderActivity context) {
		this.activity  = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			try {
				NewOrderActivity.showCouponCard(activity, msg);
			} catch (Exception e) {
			}
			break;
		}
	}
}
