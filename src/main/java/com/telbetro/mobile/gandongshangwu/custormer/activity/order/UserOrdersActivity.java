/*
 * Lists the user's orders in a paged list view, opens the detail screen when a row is tapped, and
 * lets orders with status 3 or 4 be deleted from a context menu. onCreate starts the first load
 * through OrderRequests with the inherited handler as reply target. onRefresh and onLoadMore go
 * through BaseListView, whose successful replies reach onResult and are posted as
 * OrdersUpdateTask. Deletion passes through a confirmation dialog, DeleteOrderCallback,
 * DeleteOrderTask and deleteHandler. orderList is a public static list that onDestroy replaces
 * with an empty one.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel.OrderRequests;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseBottomBar;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseListView;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseListViewCallback;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.google.gson.Gson;
import com.stats.mobile.analytics.agent.PageStatistics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrdersActivity extends AbstractBaseActivity implements View.OnCreateContextMenuListener,
		AdapterView.OnItemClickListener, BaseListViewCallback {
	
	/**
	 * Item id of the only context menu entry, matched again in onContextItemSelected.
	 */
	private static final int DELETE = 0;
	/**
	 * Static, so it outlives any single instance of this screen. onDestroy swaps in a new list
	 * instead of clearing this one.
	 */
	public static List<OrderInfo> orderList = new ArrayList<OrderInfo>();
	OrderListAdapter adapter = null;
	BaseListView listView;
	YunApplication app;
	private BaseTopBar topBar;
	private BaseBottomBar bottomBar;
	int selectedPosition;
	public ProgressDialog progressDialog;
	/**
	 * Reply target for delete requests. DeleteOrderTask reads it through its callback's activity
	 * reference.
	 */
	Handler deleteHandler = new DeleteOrderHandler(this);

	/**
	 * Maps each element of the orderInfos array, by its string form, to an OrderInfo with Gson and
	 * keeps the server's order. An empty array gives an empty list, and a missing array throws
	 * JSONException.
	 */
	static List<OrderInfo> parseOrders(JSONObject json) throws JSONException {
		List<OrderInfo> list = new ArrayList<OrderInfo>();
		Gson gson = new Gson();
		JSONArray orderInfos = json.getJSONArray("orderInfos");
		for (int i = 0; i < orderInfos.length(); i++) {
			list.add(gson.fromJson(orderInfos.getString(i), OrderInfo.class));
		}
		return list;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.user_order;
	}

	@Override
	public final void onResult(int code, int requestCode, JSONObject json) {
		if (code == 200) {
			handler.post(new OrdersUpdateTask(this, requestCode, json));
		}
	}

	/**
	 * Refresh and load-more query /u/customerorder/index with the user id as a query parameter.
	 * Load-more additionally lets BaseListView page through the pageNo parameter.
	 */
	@Override
	public final void onRefresh() {
		StringBuilder url = new StringBuilder(ServiceConfig.currentServiceUrl);
		url.append("/u/customerorder/index");
		url.append("?userId=").append(app.getUserInfo().getUserId());
		listView.requestData(url.toString());
	}

	@Override
	protected final void initViews() {
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle("");
		topBar.setRightVisibility(View.GONE);
		topBar.setLeftVisibility(View.GONE);
		bottomBar = (BaseBottomBar) findViewById(R.id.bottombar);
		bottomBar.setMode(2);
		listView = (BaseListView) findViewById(R.id.evaluation_view);
		listView.setCallback(this);
	}

	@Override
	public final void onLoadMore() {
		StringBuilder url = new StringBuilder(ServiceConfig.currentServiceUrl);
		url.append("/u/customerorder/index");
		url.append("?userId=").append(app.getUserInfo().getUserId());
		listView.requestPagedData(url.toString(), "pageNo", "more");
	}

	@Override
	protected final void initData() {
		listView.setItemClickListener(this);
		listView.getListView().setOnCreateContextMenuListener(this);
	}
	@Override
	protected final void initListeners() {
		handler = new OrdersLoadHandler(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the returned intent has result set to true, each order whose id matches
		// BUNDLE_ORDERID is marked evaluated and given the evaluate content from that intent.
		if (data != null) {
			if (data.getBooleanExtra("result", false)) {
				topBar.setRightVisibility(View.GONE);
				String orderId = data.getStringExtra("BUNDLE_ORDERID");
				for (int i = 0; i < orderList.size(); i++) {
					if (orderList.get(i).getOrderId().equals(orderId)) {
						OrderInfo info = orderList.get(i);
						info.setIsEvaluated(1);
						info.setEvaluateContent(data.getStringExtra(""));
						// Removing and re-adding the same object at index i keeps the list's size
						// and order unchanged.
						orderList.remove(i);
						orderList.add(i, info);
					}
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case DELETE:
			AdapterView.AdapterContextMenuInfo menuinfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// For example, a long press on row 3 acts on orderList element 2. A press on the
			// header row at position 0 does nothing.
			if (menuinfo.position > 0) {
				// 实际list元素的位置做了--操作（添加头部后）
				selectedPosition = menuinfo.position - 1;
				final OrderInfo info = orderList.get(selectedPosition);
				// Only status 3 or 4 gets the confirmation dialog. Any other status gets a toast
				// instead, and no request is made.
				if (info.getStatus() ==  3 || info.getStatus() == 4) {
					DialogHelper
							.showAlertDialog(this, getString(R.string.prompt_title), "是否删除选择的订单？",
									getString(R.string.alert_ok), getString(R.string.alert_cancel), "",
									new DeleteOrderCallback(this, info));
				} else {
					DialogHelper.showToast(this, "只能删除已完成的订单！");
				}
			}
			break;
		default:
			break;
		}
		// Returns true for every item, so the event counts as consumed even for ids it does not
		// handle.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (YunApplication) getApplication();
		// The first load uses app, which is assigned on the line above, to get the user id.
		OrderRequests.loadOrders(this, app.getUserInfo().getUserId(), handler);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("请选择以下操作");
		// Adds the single delete entry with id DELETE, in group 0 and order 0.
		menu.add(0, DELETE, 0, "");
	}

	@Override
	protected void onDestroy() {
		// A later instance starts with an empty list. Anything still holding the old list keeps
		// its contents.
		orderList = new ArrayList<OrderInfo>();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexes orderList by row id, not by position, and skips ids at or past the list size.
		// With 5 orders, for example, id 5 is ignored.
		if (orderList != null && id < orderList.size()) {
			Intent intent = new Intent(this, OrderDetialActivity.class);
			intent.putExtra("order_info", orderList.get((int) id));
			startActivity(intent);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redrawn on each resume, so edits to orderList made while another screen was in front,
		// such as in onActivityResult, become visible.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		PageStatistics.onResume(this);
	}

}
