/*
 * List adapter over the static UserOrdersActivity.orderList. Every call reads the list again, so
 * the count, items and rows follow whatever it holds at that moment. Rows are inflated from
 * user_order_adapter and reused through a ViewHolder kept in the view tag. Each bind fills the
 * texts, attaches a new EvaluateClickListener for the row's order and picks the status image.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class OrderListAdapter extends BaseAdapter {
	final UserOrdersActivity activity;
	private LayoutInflater inflater;
	Context context;
	private View.OnClickListener statusClickListener;

	public OrderListAdapter(final UserOrdersActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount() {
		// Return the size of the list
		return UserOrdersActivity.orderList.size();
	}

	@Override
	public final Object getItem(int position) {
		// No bounds check happens here; a position outside the static list throws from List.get.
		return UserOrdersActivity.orderList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Return the list-item's position
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		OrderInfo order = UserOrdersActivity.orderList.get(position);
		// A recycled view is reused only when its tag is a ViewHolder; otherwise a fresh row is
		// inflated and its five subviews are looked up once and cached.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// Inflating with a null parent means the list does not apply the root layout
			// parameters from the XML.
			convertView = inflater.inflate(R.layout.user_order_adapter, null);
			holder = new ViewHolder(this);
			holder.reservedPlaceView = (TextView) convertView.findViewById(R.id.tv_reserved_place);
			holder.reservedTimeView = (TextView) convertView.findViewById(R.id.tv_reserved_time);
			holder.orderNoView = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.driverNameView = (TextView) convertView.findViewById(R.id.tv_driver_name);
			holder.statusButton = (ImageButton) convertView.findViewById(R.id.btn_status);
			convertView.setTag(holder);
		}
		// 初始化预约地点
		holder.reservedPlaceView.setText(order.getReservedPlace());

		// 初始化预约时间
		holder.reservedTimeView.setText(order.getReservedTime());

		// 初始化订单号
		holder.orderNoView.setText(order.getOrderNo());

		holder.driverNameView.setText(StringUtils.isEmpty(order.getDriverName()) ? "暂无" : order.getDriverName());

		// 评价
		statusClickListener = new EvaluateClickListener(this, order);
		holder.statusButton.setOnClickListener(statusClickListener);

		// Status 3 picks btn_unevaluate when isEvaluated is 0 and btn_finish for any other value.
		// A status outside 1 to 4 sets no image, so a recycled row keeps the image of its previous
		// order.
		switch (order.getStatus()) {
		case 1:
			holder.statusButton.setImageResource(R.drawable.btn_unreceived);
			break;
		case 2:
			holder.statusButton.setImageResource(R.drawable.btn_received);
			break;
		case 3:
			if (order.getIsEvaluated() == 0) {
				holder.statusButton.setImageResource(R.drawable.btn_unevaluate);
			} else {
				holder.statusButton.setImageResource(R.drawable.btn_finish);
			}
			break;
		case 4:
			holder.statusButton.setImageResource(R.drawable.btn_canceled);
			break;
		}
		return convertView;
	}

}
