/*
 * Handles order trace replies for OrderDetialActivity. Code 101 goes to onTraceLoaded, code 102
 * shows a toast, and the progress dialog is dismissed for every code.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

/**
 * Handles order trace replies; for status 2 the next poll is scheduled before the reply is looked
 * at.
 */
final class TraceHandler extends Handler {
	final OrderDetialActivity activity;

	TraceHandler(OrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The null check covers a reply that arrives before any order is loaded; the status is
		// read before this reply is processed.
		if ((activity.order != null) && (activity.order.getStatus() == 2)) {
			// 定时刷新订单信息
			activity.refreshHandler.postDelayed(activity.refreshTask, activity.app.getUserInfo()
					.getRefreshOrderTraceTime());
		}
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		switch (msg.what) {
		case 101:
			OrderDetialActivity.onTraceLoaded(activity, msg);
			break;

		case 102:
			// An empty reply shows the server-busy string resource instead of an error text.
			if (StringUtils.isEmpty(msg.obj)) {
				DialogHelper.showToast(activity, R.string.alert_server_busy);
			} else {
				DialogHelper.showToast(activity, msg.obj.toString());
			}
			break;
		}

	}
}
