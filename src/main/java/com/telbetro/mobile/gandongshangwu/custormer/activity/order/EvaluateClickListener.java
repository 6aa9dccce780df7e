/*
 * Click listener made for one list row. It opens OrderEvaluateActivity for that row's order,
 * passes the order as the "order_info" extra and starts it for result with request code 0 from
 * UserOrdersActivity.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.content.Intent;
import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;

final class EvaluateClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	private final OrderInfo order;

	EvaluateClickListener(OrderListAdapter adapter, OrderInfo order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public final void onClick(View v) {
		// Clicks do nothing unless status is 3 and isEvaluated is 0, the same state in which the
		// adapter shows btn_unevaluate.
		if (order.getStatus() == 3 && order.getIsEvaluated() == 0) {
			Intent intent = new Intent(adapter.context, OrderEvaluateActivity.class);
			intent.putExtra("order_info", order);
			adapter.activity.startActivityForResult(intent, 0);
		}
	}
}
