/*
 * Runnable that sends the delete request for one order through OrderRequests. It takes the user id
 * from the application's current user info and routes the reply to the activity's deleteHandler.
 * It reaches the activity only through the callback that created it.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel.OrderRequests;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;

final class DeleteOrderTask implements Runnable {
	
	final DeleteOrderCallback deleteCallback;
	private final OrderInfo orderInfo;
	
	DeleteOrderTask(DeleteOrderCallback callback, OrderInfo orderInfo) {
		this.deleteCallback = callback;
		this.orderInfo = orderInfo;
	}
	
	@Override
	public final void run() {
		OrderRequests.deleteOrder(deleteCallback.activity, deleteCallback.activity.app.getUserInfo().getUserId(),
				orderInfo.getOrderId(), deleteCallback.activity.deleteHandler);
	}
}
