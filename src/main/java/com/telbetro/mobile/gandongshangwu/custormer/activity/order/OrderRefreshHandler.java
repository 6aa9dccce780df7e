/*
 * Applies a refreshed order to OrderDetialActivity on code 101 and ignores other codes. The reply
 * is parsed with the activity's Gson into OrderInfo, and that order replaces the matching entry in
 * the shared order list. The screen is then updated, and a next refresh is scheduled unless the
 * status is 3 or 4.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;

final class OrderRefreshHandler extends Handler {
	final OrderDetialActivity activity;

	OrderRefreshHandler(OrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			activity.order = activity.gson.fromJson(msg.obj.toString(), OrderInfo.class);
			// Each entry with the same order id is replaced in place by removing it and adding the
			// new one at the same index, so positions and size stay unchanged.
			for (int i = 0; i < UserOrdersActivity.orderList.size(); i++) {
				OrderInfo order = UserOrdersActivity.orderList.get(i);
				if (order.getOrderId().equals(activity.order.getOrderId())) {
					UserOrdersActivity.orderList.remove(i);
					UserOrdersActivity.orderList.add(i, activity.order);
				}
			}
			// Any status other than 1 enables back. If the waiting time is still shown, the
			// countdown is stopped, the top bar buttons return and a notification sound plays.
			if (activity.order.getStatus() != 1) {
				OrderDetialActivity.enableBack(activity);

				if (activity.showTime) {
					OrderDetialActivity.stopCountdown(activity);
					OrderDetialActivity.clearShowTime(activity);
					activity.topBar.setRightVisibility(View.VISIBLE);
					activity.topBar.setLeftVisibility(View.VISIBLE);
					OrderDetialActivity.playNotificationSound(activity);
				}
			}

			// 行程结束或者订单取消
			if ((activity.order.getStatus() == 3) || (activity.order.getStatus() == 4)) {
				activity.includeDown.setVisibility(View.GONE);
			}
			// 未完成
			if (activity.order.getStatus() != 3 && activity.order.getStatus() != 4) {
				// 定时刷新订单信息
				activity.refreshHandler.postDelayed(activity.refreshTask, activity.app.getUserInfo()
						.getRefreshOrderTraceTime());
			}
			// showOrderInfo runs last, after the list update and scheduling, with the newly parsed
			// order.
			OrderDetialActivity.showOrderInfo(activity, activity.order);
			break;
		}

	}
}
