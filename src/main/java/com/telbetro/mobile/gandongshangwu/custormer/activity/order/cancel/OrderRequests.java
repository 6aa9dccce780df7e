/*
 * Builds and starts the asynchronous HTTP calls for orders: create, list, detail, driver location,
 * trace and delete. All of them target currentServiceUrl, inherited from ServiceConfig. A method
 * may first check the network and its inputs and open a progress dialog on the calling activity.
 * Each then sets up a CustomerHttpClient with caching off, attaches a response callback that
 * reports to the given Handler, and calls execute. Results arrive only through that Handler, as
 * codes 101 and 102, or 11201 for creation.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel;

import android.content.Context;
import android.os.Handler;

import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.common.http.HttpRequest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.OrderConfirmActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.OrderDetialActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.UserOrdersActivity;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.UserInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

public final class OrderRequests extends ServiceConfig{

	/**
	 * 创建订单
	 *
	 * @param context
	 * @param orderModel 订单实体对象
	 * @param userInfo 用户信息
	 * @param city 所在城市
	 * @param handler
	 */
	public static void createOrder(Context context, OrderInfo orderModel, UserInfo userInfo , String city, Handler handler) {

		// Without a network the method returns after a toast, so no dialog opens and the handler
		// gets no message.
		if(!AppUtils.isNetworkAvailable(context)) {

			DialogHelper.showToast(context, R.string.alert_no_net);

			return;
		}

		// The checks run in order and stop at the first gap: the start place and its coordinate,
		// then the user name, then the user phone. The target place, time and booker are sent
		// without checks.
		if(StringUtils.isEmpty(orderModel.getReservedPlace()) || StringUtils.isEmpty(orderModel.getReservedPlaceCoordinate())) {

			DialogHelper.showToast(context, "请选择起点");

			return;
		}

		if (StringUtils.isEmpty(orderModel.getUserName())) {

			DialogHelper.showToast(context, "请输入使用人姓名");

			return;
		}

		if (StringUtils.isEmpty(orderModel.getUserPhone())) {

			DialogHelper.showToast(context, "请输入使用人电话");

			return;
		}

		// The context must be an OrderConfirmActivity, because the dialog is stored on it and the
		// cancel listener is attached to it below.
		OrderConfirmActivity activity = (OrderConfirmActivity)context;

		activity.progressDialog = DialogHelper.showProgressDialog(context,
				context.getString(R.string.progress_title_wait_please),
				"正在提交订单...");

		StringBuilder url = new StringBuilder(currentServiceUrl).append("/u/onlineorder/create");

		HttpRequest request = new CustomerHttpClient(context);

		request.setUrl(url.toString(), HttpMethod.POST);

		request.setCacheMode(CacheMode.NOCACHE);

		request.setAsync(true);

		request.addParam("userId", userInfo.getUserId());

		request.addParam("customerId", userInfo.getCustomerId());

		request.addParam("reservedPlace", orderModel.getReservedPlace());

		request.addParam("reservedPlaceCoordinate", orderModel.getReservedPlaceCoordinate());

		request.addParam("targetAddress", orderModel.getTargetPlace());

		request.addParam("targetAddressCoordinate", orderModel.getTargetAddressCoordinate());

		request.addParam("reservedTime", orderModel.getReservedTime());

		request.addParam("bookingPerson", orderModel.getBookingPerson());

		request.addParam("bookingPersonPhone", orderModel.getBookingPersonPhone());

		request.addParam("userName", orderModel.getUserName());

		request.addParam("userPhone", orderModel.getUserPhone());

		request.addParam("city", city);

		// The coupon card id, par value and link id come from the application-wide coupon held by
		// YunApplication, not from the order.
		YunApplication app = (YunApplication) context.getApplicationContext();

		request.addParam("cardId", app.getCouponInfo().getCardId());

		request.addParam("cardParValue", String.valueOf(app.getCouponInfo().getCardParValue()));

		request.addParam("linkId", app.getCouponInfo().getLinkId());

		String driverId = orderModel.getDriverId();

		String driverName = orderModel.getDriverName();

		// A comma after the first character means several drivers. Ids and names are split and
		// sent as repeated driverId and driverName pairs matched by index, so names needs at least
		// as many entries as ids. Example: "d1,d2" with "Li,Wang" sends driverId=d1,
		// driverName=Li, driverId=d2, driverName=Wang. A lone id, or one starting with a comma, is
		// sent as it is.
		if (driverId.indexOf(",") > 0) {

			String[] ids = driverId.split(",");

			String[] names = driverName.split(",");

			for (int i = 0, size = ids.length; i < size; i++) {

				request.addParam("driverId", ids[i]);

				request.addParam("driverName", names[i]);
			}

		} else {

			request.addParam("driverId", driverId);

			request.addParam("driverName", driverName);
		}

		// The listener is set before execute, so cancelling the dialog at any point aborts this
		// request.
		activity.progressDialog.setOnCancelListener(new CancelCreateListener(request));

		request.setCallback(new CreateOrderCallback(handler));

		request.execute();
	}

	/**
	 * 加载订单列表
	 *
	 * @param context
	 * @param handler
	 */
	public static void loadOrders(Context context, String userId, Handler handler) {

		if(!AppUtils.isNetworkAvailable(context)) {

			DialogHelper.showToast(context, R.string.alert_no_net);

			return;
		}

		// userId is appended to the query string as given, with no encoding applied here.
		StringBuilder url = new StringBuilder(currentServiceUrl);

		url.append("/u/customerorder/index");

		url.append("?userId=").append(userId);

		HttpRequest request = new CustomerHttpClient(context);

		request.setUrl(url.toString(), HttpMethod.GET);

		request.setCacheMode(CacheMode.NOCACHE);

		request.setAsync(true);

		// OrdersCallback forwards the reply body unparsed, so the handler must parse the JSON
		// itself.
		request.setCallback(new OrdersCallback(handler));

		request.execute();
	}

	/**
	 * 加载订单详情
	 *
	 * @param context
	 * @param userId 用户Id
	 * @param orderId 订单Id
	 * @param handler
	 */
	public static void loadOrderDetail(Context context, String userId, String orderId,
			Handler handler) {

		if(!AppUtils.isNetworkAvailable(context)) {

			DialogHelper.showToast(context, R.string.alert_no_net);

			return;
		}

		StringBuilder url = new StringBuilder(currentServiceUrl);

		// orderId appears both as a path segment and as a query parameter, for example
		// /u/customerorder/detail/42?userId=7&orderId=42.
		url.append("/u/customerorder/detail/").append(orderId);

		url.append("?userId=").append(userId);

		url.append("&orderId=").append(orderId);

		HttpRequest request = new CustomerHttpClient(context);

		request.setUrl(url.toString(), HttpMethod.GET);

		request.setCacheMode(CacheMode.NOCACHE);

		request.setAsync(true);

		// No dialog or cancel listener is used here; the outcome reaches the handler only through
		// OrderDetailCallback.
		request.setCallback(new OrderDetailCallback(handler));

		request.execute();
	}

	/**
	 * 请求司机位置
	 * @param context
	 * @param driverId 司机Id
	 * @param orderId 订单Id
	 * @param showDialog 是否显示对话框
	 * @param handler
	 */
	public static void loadDriverLocation(Context context, String driverId, String orderId,
			boolean showDialog, Handler handler) {

		// When showDialog is true the context must be an OrderDetialActivity. When it is false, no
		// dialog opens and no cancel listener is set.
		if(showDialog) {

			OrderDetialActivity activity = (OrderDetialActivity)context;

			activity.progressDialog = DialogHelper.showProgressDialog(context,
					context.getString(R.string.progress_title_wait_please),
					"正在请求司机位置信息...");
		}

		StringBuilder url = new StringBuilder(currentServiceUrl);

		// driverId appears both in the path and in the query, for example
		// /u/drivercoordinate/show/9?driverId=9&orderId=42.
		url.append("/u/drivercoordinate/show/").append(driverId);

		url.append("?driverId=").append(driverId);

		url.append("&orderId=").append(orderId);

		HttpRequest request = new CustomerHttpClient(context);

		request.setUrl(url.toString(), HttpMethod.GET);

		request.setCacheMode(CacheMode.NOCACHE);

		request.setAsync(true);

		// The same showDialog test guards the listener, so the dialog created above is the one
		// that receives it.
		if(showDialog) {

			OrderDetialActivity activity = (OrderDetialActivity)context;

			activity.progressDialog.setOnCancelListener(new DialogCancelListener(request));
		}

		// DriverLocationCallback packs the coordinate, order status and service start time into
		// one array for the handler.
		request.setCallback(new DriverLocationCallback(handler));

		request.execute();
	}

	/**
	 * 查询订单位置
	 *
	 * @param context
	 * @param orderId 订单Id
	 * @param showDialog true 显示对话框 , false 不显示
	 * @param handler
	 */
	public static void loadOrderTrace(Context context, String orderId, boolean showDialog,
			Handler handler) {

		if(showDialog) {

			OrderDetialActivity activity = (OrderDetialActivity)context;

			activity.progressDialog  = DialogHelper.showProgressDialog(context,
					context.getString(R.string.progress_title_wait_please),
					"正在请求订单位置信息...");
		}

		StringBuilder url = new StringBuilder(currentServiceUrl);

		// Example URL: /u/customerorder/trace/42?orderId=42.
		url.append("/u/customerorder/trace/").append(orderId);

		url.append("?orderId=").append(orderId);

		HttpRequest request = new CustomerHttpClient(context);

		request.setUrl(url.toString(), HttpMethod.GET);

		request.setCacheMode(CacheMode.NOCACHE);

		request.setAsync(true);

		if(showDialog) {

			OrderDetialActivity activity = (OrderDetialActivity)context;

			activity.progressDialog.setOnCancelListener(new CancelTraceListener(request));
		}

		// TraceCallback unescapes the coordinates array, which arrives embedded as a string,
		// before parsing it.
		request.setCallback(new TraceCallback(handler));

		request.execute();
	}

	/**
	 * 删除订单
	 *
	 * @param context
	 * @param userId 用户Id
	 * @param orderId 订单Id
	 * @param handler
	 */
	public static void deleteOrder(Context context, String userId, String orderId, Handler handler) {

		if(!AppUtils.isNetworkAvailable(context)) {

			DialogHelper.showToast(context, R.string.alert_no_net);

			return;
		}

		StringBuilder url = new StringBuilder(currentServiceUrl);

		url.append("/u/customerorder/delete/").append(orderId);

		url.append("?userId=").append(userId);

		url.append("&orderId=").append(orderId);

		// Requires a UserOrdersActivity; its progressDialog field is the one DeleteOrderHandler
		// dismisses when a result arrives.
		UserOrdersActivity activity = (UserOrdersActivity) context;

		activity.progressDialog = DialogHelper.showProgressDialog(context,
				context.getString(R.string.progress_title_wait_please),
				"正在删除订单...");

		HttpRequest request = new CustomerHttpClient(context);

		// Sent as HTTP DELETE with the ids only in the path and query, with no body parameters.
		request.setUrl(url.toString(), HttpMethod.DELETE);

		request.setCacheMode(CacheMode.NOCACHE);

		request.setAsync(true);

		// Cancelling this dialog aborts the deletion through CancelDeleteListener.
		activity.progressDialog.setOnCancelListener(new CancelDeleteListener(request));

		request.setCallback(new DeleteOrderCallback(handler));

		request.execute();

	}

}
