/*
 * Shows one order's details and, on a map tab, the driver's position or the recorded trace,
 * switching between an info panel and the map through two bottom tabs. onCreate reads the order
 * from the intent and requests its full detail. In countdown mode (the showTime flag with status
 * 1) it hides the top-bar buttons, blocks the back key, spins an animation, starts a countdown
 * thread and holds a partial wake lock. Static methods that take the activity as an argument
 * update the shared order field, redraw through fillInfo and replace the matching entry in
 * UserOrdersActivity.orderList. Polling runs refreshTask on refreshHandler; it is posted in
 * onResume and removed on pause or when leaving the map.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Projection;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel.OrderRequests;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseZoomView;
import com.telbetro.mobile.gandongshangwu.custormer.map.MapErrorListener;
import com.telbetro.mobile.gandongshangwu.custormer.map.MapOverlayManager;
import com.telbetro.mobile.gandongshangwu.custormer.map.RouteOverlay;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.device.DeviceUtil;
import com.telbetro.mobile.gandongshangwu.custormer.util.image.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

/**
 * The activity is its own click, touch and map-search listener; of the search callbacks, only the
 * address result does anything.
 */
public class OrderDetialActivity extends MapActivity implements
		View.OnClickListener, View.OnTouchListener, MKSearchListener {
	/**
	 * Turns the detail response text into an OrderInfo in onOrderDetailLoaded.
	 */
	Gson gson = new Gson();
	private final int requestOrderCode = 1003;
	private final int requestEvaluateCode = 1004;
	/**
	 * Comes from the intent extra "order_info" and is replaced when the detail loads; onCreate,
	 * onResume and loadOrderStatus dereference it without a check, so the intent must carry it.
	 */
	OrderInfo order;
	TextView timeText;
	TextView countDownTipText;
	/**
	 * Countdown mode flag from the intent; while it is true, pending refreshes are not removed on
	 * pause or tab switch, and the info layout is not revealed on load. loadOrderStatus and
	 * clearShowTime set it back to false.
	 */
	boolean showTime = false;
	/**
	 * The back key only finishes the activity while this is true; it starts false in countdown
	 * mode and enableBack sets it again.
	 */
	boolean canBack = true;
	ImageView emptyImage;
	private ImageView driverPhoto;
	Animation rotateAnim;
	ImageView rotateImage;
	TextView countDownDriverName;
	private ImageLoader imageLoader = null;
	View includeDown;
	private TextView leftText;
	private TextView rightTextView;
	TextView firstText;
	boolean canRefresh = true;
	/**
	 * True between onPause and onResume; address results that arrive in that window are ignored.
	 */
	private boolean paused = false;
	// the map is centred on the trace only once
	boolean firstLocate = true;
	private TextView orderNoText;
	private TextView outsetText;
	private TextView endText;
	private TextView startTimeText;
	private TextView userNameText;
	private TextView userPhoneText;
	private TextView driverNameText;
	private TextView reservedTimeText;
	private TextView endTimeText;
	private TextView kilometerText;
	private TextView serviceMoneyText;
	private TextView evaluateText;
	private TextView statusText;
	private TextView usedTimeText;
	private TextView cancelTimeText;
	BaseTopBar topBar;
	LinearLayout orderInfoLayout;
	RelativeLayout.LayoutParams layoutParams;
	private LinearLayout orderTab;
	private ImageView orderIcon;
	private TextView orderTabText;
	private LinearLayout mapTab;
	private ImageView mapTabIcon;
	private TextView mapTabText;
	private BaseZoomView zoomView;
	MapView mapView;
	MKLocationManager locationManager;
	MyLocationOverlay myLocationOverlay;
	YunApplication app;
	private MKSearch search;
	RouteOverlay traceOverlay;
	MapOverlayManager mapHelper;
	private ImageView starimage;
	private PowerManager.WakeLock wakeLock;
	View fourthLayout;
	GeoPoint geoPoint;
	float secondsLeft = -1.0F;
	float barHeight;

	/**
	 * Receives the detail response for the request sent in onCreate and also runs the delayed
	 * MyLocationRunnable.
	 */
	Handler orderHandler = new DetailHandler(this);

	/**
	 * Switches to the map tab; it does nothing with a toast until the order exists, and returns
	 * early if the map is already showing without the info panel.
	 */
	private void showMap() {
		if (order == null) {
			DialogHelper.showToast(OrderDetialActivity.this,
					"正在加载订单信息，请耐心等待");
			return;
		}
		if (mapView.getVisibility() == View.VISIBLE
				&& orderInfoLayout.getVisibility() == View.GONE) {
			return;
		}
		orderInfoLayout.setVisibility(View.GONE);
		orderIcon.setImageResource(R.drawable.look_order_normal);
		orderTab.setBackgroundResource(R.drawable.big_bottom_bg_normal);
		orderTabText.setTextColor(getResources().getColor(
				R.color.title_narmal_color));
		mapTabIcon.setImageResource(R.drawable.look_line_pressed);
		mapTab.setBackgroundResource(R.drawable.big_bottom_bg_pressed);
		mapTabText.setTextColor(getResources().getColor(
				R.color.title_pressed_color));
		zoomView.setVisibility(View.VISIBLE);
		mapView.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_myposition).setVisibility(View.VISIBLE);
		// Outside countdown mode, any queued refresh is removed first so it does not run twice,
		// then the status is fetched at once with refresh set to true.
		if (!showTime) {
			refreshHandler.removeCallbacks(refreshTask);
			loadOrderStatus(true);
		}
	}

	/**
	 * If the order has left status 1 and its service has started, both location providers are
	 * turned off. Otherwise a MyLocationOverlay is added to the map, registered for updates and
	 * given providers 0 and 1.
	 */
	static void initMyLocation(OrderDetialActivity activity) {
		if (activity.order != null && activity.order.getStatus() != 1
				&& !StringUtils.isEmpty(activity.order.getServiceStartTime())) {
			activity.app.mapManager.getLocationManager().disableProvider(0);
			activity.app.mapManager.getLocationManager().disableProvider(1);
		} else {
			activity.myLocationOverlay = new MyLocationOverlay(activity,
					activity.mapView);
			activity.mapView.getOverlays().add(activity.myLocationOverlay);
			activity.locationManager = activity.app.mapManager
					.getLocationManager();
			activity.locationManager
					.requestLocationUpdates(activity.myLocationOverlay);
			activity.locationManager.enableProvider(0);
			activity.locationManager.enableProvider(1);
			if (activity.order != null
					&& activity.order.getStatus() != 1
					&& !StringUtils.isEmpty(activity.order
							.getServiceStartTime())) {
				activity.myLocationOverlay.disableMyLocation();
			} else {
				activity.myLocationOverlay.enableMyLocation();
			}
		}
	}

	/**
	 * msg.obj is read as OrderInfo JSON, shown, and the loading panel is hidden; the info panel
	 * appears only outside countdown mode.
	 */
	static void onOrderDetailLoaded(OrderDetialActivity activity, Message msg) {
		activity.order = activity.gson.fromJson(msg.obj.toString(),
				OrderInfo.class);
		activity.fillInfo(activity.order);
		if (!activity.showTime) {
			activity.orderInfoLayout.setVisibility(View.VISIBLE);
		}
		activity.findViewById(R.id.ll_loading).setVisibility(View.GONE);
		// Removing and then adding at the same index keeps the list's size and order, so every
		// entry with this order id is swapped for the fresh object.
		for (int i = 0; i < UserOrdersActivity.orderList.size(); i++) {
			if (UserOrdersActivity.orderList.get(i).getOrderId()
					.equals(activity.order.getOrderId())) {
				UserOrdersActivity.orderList.remove(i);
				UserOrdersActivity.orderList.add(i, activity.order);
			}
		}
		// In countdown mode with status 1 the next poll is scheduled after the user's refresh
		// interval; onResume does not schedule status 1 while showTime is set.
		if (activity.showTime && activity.order.getStatus() == 1) {
			activity.refreshHandler.postDelayed(activity.refreshTask,
					activity.app.getUserInfo().getRefreshOrderTraceTime());
		}
	}

	/**
	 * Stops the spinner and shows the given message, or the server-busy string when it is empty.
	 */
	static void onOrderDetailFailed(OrderDetialActivity activity, Object message) {
		activity.findViewById(R.id.pb_loading).setVisibility(View.GONE);
		if (StringUtils.isEmpty(message)) {
			((TextView) activity.findViewById(R.id.tv_loading))
					.setText(R.string.alert_server_busy);
		} else {
			((TextView) activity.findViewById(R.id.tv_loading))
					.setText(message.toString());
		}
	}

	/**
	 * Fills every text view from the order and shows or hides rows by status; it also hands the
	 * order to the map helper so markers use the same data.
	 */
	private void fillInfo(OrderInfo order) {
		mapHelper.setOrder(order);
		// The evaluate button is hidden when the order is flagged as evaluated or already has
		// evaluation text.
		if (order.getIsEvaluated() == 1
				|| !StringUtils.isEmpty(order.getEvaluateContent())) {
			topBar.setRightVisibility(View.GONE);
		}
		// The driver card (blue background, photo, name, trip count) replaces the second and third
		// rows only outside countdown mode and only when photo, phone and name are all present.
		if ((order.getStatus() == 1 || order.getStatus() == 2)
				&& !showTime
				&& !StringUtils.isEmpty(order.getPhotoURI())
				&& !StringUtils.isEmpty(order.getDriverPhone())
				&& !StringUtils.isEmpty(order.getDriverName())) {
			findViewById(R.id.ll_count_down).setBackgroundResource(
					R.drawable.bule_bg);
			includeDown.setVisibility(View.VISIBLE);
			fourthLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_second).setVisibility(View.GONE);
			findViewById(R.id.ll_third).setVisibility(View.GONE);
			leftText.setText(order.getDriverName() + "师傅");
			rightTextView.setText("代驾" + order.getDrivingTimes() + "次");
			if (!StringUtils.isEmpty(order.getPhotoURI())) {
				String photoURI = order.getPhotoURI();
				if (!photoURI.contains("://")) {
					photoURI = "http://" + order.getPhotoURI();
				}
				imageLoader.displayImage(photoURI, driverPhoto);
			}
		}
		orderNoText.setText(order.getOrderNo());
		outsetText.setText(order.getReservedPlace());
		endText.setText((StringUtils.isEmpty(order.getTargetPlace()) ? "未知"
				: order.getTargetPlace()));
		// The reserved time is parsed without seconds, while the service start, end and cancel
		// times below include seconds.
		Date beginDate = StringUtils.parseDate(order.getReservedTime(),
				"yyyy-MM-dd HH:mm");
		reservedTimeText.setText(StringUtils.formatDate(
				"yyyy年MM月dd日 HH时mm分", beginDate));
		userNameText.setText(order.getUserName());
		userPhoneText.setText(order.getUserPhone());
		if (StringUtils.isEmpty(order.getDriverName())) {
			findViewById(R.id.ll_driver_info).setVisibility(View.GONE);
		} else {
			// shown again once a driver has taken an order that was first shown without one
			findViewById(R.id.ll_driver_info).setVisibility(View.VISIBLE);
			driverNameText.setText(order.getDriverName());
			starimage.setImageResource(AppUtils.getStarImage(order
					.getDriverLevel()));
		}
		// Status 3 reveals the three completion rows, and status 4 hides the timing and evaluate
		// rows in favour of the cancel time.
		if (order.getStatus() == 3) {
			findViewById(R.id.ll_wancheng_order).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_wancheng_order1).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_wancheng_order2).setVisibility(View.VISIBLE);
			Date startDate = StringUtils.parseDate(order.getServiceStartTime(),
					"yyyy-MM-dd HH:mm:ss");
			startTimeText.setText(StringUtils.formatDate(
					"yyyy年MM月dd日 HH时mm分", startDate));
			Date endDate = StringUtils.parseDate(order.getServiceEndTime(),
					"yyyy-MM-dd HH:mm:ss");
			endTimeText.setText(StringUtils.formatDate("yyyy年MM月dd日 HH时mm分",
					endDate));
			kilometerText.setText(order.getKilometer() + "公里");
			serviceMoneyText.setText(StringUtils.formatPrice(order
					.getServiceMoney()) + "元");
			evaluateText
					.setText(StringUtils.isEmpty(order.getEvaluateContent()) ? "点击添加评价信息"
							: order.getEvaluateContent());
		} else if (order.getStatus() == 4) {
			topBar.setRightVisibility(View.GONE);
			findViewById(R.id.ll_end_time).setVisibility(View.GONE);
			findViewById(R.id.ll_uesdtime).setVisibility(View.GONE);
			findViewById(R.id.ll_kilometer).setVisibility(View.GONE);
			findViewById(R.id.ll_start_time).setVisibility(View.GONE);
			findViewById(R.id.ll_to_evaluate).setVisibility(View.GONE);
			findViewById(R.id.ll_cancel_time).setVisibility(View.VISIBLE);
			cancelTimeText
					.setText(StringUtils.formatDate("yyyy年MM月dd日 HH时mm分",
							StringUtils.parseDate(order.getCancelTime(),
									"yyyy-MM-dd HH:mm:ss")));
		}

		switch (order.getStatus()) {
		case 1:
			statusText.setText("待接收");
			statusText.setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			statusText.setText("执行中");
			statusText.setTextColor(getResources().getColor(R.color.black));
			break;
		case 3:
			if (order.getIsEvaluated() == 0) {
				statusText.setText("待评价");
				statusText.setTextColor(getResources().getColor(R.color.blue));
			} else {
				statusText.setText("已完成");
				statusText.setTextColor(getResources().getColor(R.color.black));
			}
			findViewById(R.id.ll_uesdtime).setVisibility(View.VISIBLE);
			// usedTime is in minutes. 90 gives "1小时30分钟"; 1500 exceeds 1440, so it gives "1天" plus
			// 1500/60%24 = 1 hour, and no minutes because 1500%60 is 0. Exactly 1440 is not above
			// 1440, so it shows "24小时".
			if (order.getUsedTime() >= 60) {
				String time = "";
				if (order.getUsedTime() > 60 * 24) {
					int day = order.getUsedTime() / 60 / 24;
					if (day > 0) {
						time += day + "天";
					}
				}
				// whole days are shown separately, so only the remaining hours follow them
				time = time
						+ (order.getUsedTime() > 60 * 24 ? order.getUsedTime() / 60 % 24
								: order.getUsedTime() / 60) + "小时";
				time += order.getUsedTime() % 60 > 0 ? order.getUsedTime()
						% 60 + "分钟" : "";
				usedTimeText.setText(time);
			} else {
				usedTimeText.setText(order.getUsedTime() + "分钟");
			}
			break;
		case 4:
			statusText.setText("已取消");
			statusText.setTextColor(getResources().getColor(R.color.red));
			break;
		default:
			break;
		}
	}

	private Handler statusHandler = new OrderRefreshHandler(this);

	/**
	 * Sends the request that suits the current status and returns whether polling should go on.
	 * The result is true only for status 1, or for status 2 while the map is visible; any other
	 * case returns false.
	 */
	private boolean loadOrderStatus(boolean refresh) {
		boolean keepPolling = true;
		if (order.getStatus() == 1) {
			OrderRequests.loadOrderDetail(this, app.getUserInfo().getUserId(),
					order.getOrderId(), statusHandler);
		} else if (order.getStatus() == 2
				&& mapView.getVisibility() == View.VISIBLE) {
			// Before the service starts, only the driver's position is fetched; after that the
			// trace is fetched and the walking marker is cleared.
			if (StringUtils.isEmpty(order.getServiceStartTime())) {
				OrderRequests.loadDriverLocation(
						OrderDetialActivity.this, order.getDriverId(),
						order.getOrderId(), refresh, driverHandler);
			} else {
				OrderRequests.loadOrderTrace(OrderDetialActivity.this,
						order.getOrderId(), refresh, traceHandler);
				mapHelper.getWalkMarker().clearItems();
			}
			showTime = false;
		} else {
			// A finished order loads its full trace once, while no trace overlay exists yet and
			// the map is visible.
			if (order.getStatus() == 3) {
				if (traceOverlay == null && mapView.getVisibility() == View.VISIBLE) {
					OrderRequests.loadOrderTrace(OrderDetialActivity.this,
							order.getOrderId(), true, traceHandler);
					mapHelper.getWalkMarker().clearItems();
					mapHelper.getCarMarker().clearItems();
				}
				showTime = false;
			}
			keepPolling = false;
		}
		return keepPolling;
	}

	private Handler traceHandler = new TraceHandler(this);
	private Handler driverHandler = new DriverLocationHandler(this);

	/**
	 * The BMapManager is shared on the application and created and initialised only once; start
	 * runs on every call because onPause stops the manager.
	 */
	private void initBaiduMap() {
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplication());
			app.mapManager.init(app.mapKey, new MapErrorListener());
		}
		app.mapManager.start();
	}

	/**
	 * msg.obj is an Object[] whose slot 0 is a JSONArray of "lat,lng" strings and slot 1 the
	 * Integer status, which overwrites the order's status.
	 */
	static void onTraceLoaded(OrderDetialActivity activity, Message msg) {
		Object[] result = (Object[]) msg.obj;
		int status = (Integer) result[1];
		activity.order.setStatus(status);
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		JSONArray array = (JSONArray) result[0];
		try {
			for (int i = 0; i < array.length(); i++) {
				String[] latLng = array.get(i).toString().split(",");
				// The order's map deviation is added before the E6 conversion; "30.5,114.3" with
				// zero deviation becomes GeoPoint(30500000, 114300000).
				double lat = Double.parseDouble(latLng[0])
						+ activity.order.getMapDeviationLat();
				double lng = Double.parseDouble(latLng[1])
						+ activity.order.getMapDeviationLng();
				// A point whose shifted latitude or longitude is exactly 0.0 is dropped.
				if (lat != 0.0 && lng != 0.0) {
					points.add(new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6)));
				}
			}
		} catch (Exception e) {
			// parsing stops at the first malformed point; the points read so far are kept
		}
		Projection projection = activity.mapView.getProjection();
		Point pixel = new Point();
		if (points.size() > 0) {
			int width = DeviceUtil.getScreenWidth(activity);
			int height = DeviceUtil.getScreenHeight(activity);
			int maxLng = 0;
			int minLng = 0;
			int maxLat = 0;
			int minLat = 0;
			for (int i = 0; i < points.size(); i++) {
				GeoPoint point = points.get(i);
				projection.toPixels(point, pixel);
				// Only points whose projected pixel falls in this window feed the bounding box,
				// but every parsed point still goes into the overlay.
				if (pixel.x >= 0 - width - 10 && pixel.y <= height + 10) {
					// Zero minimums mean the box is still empty, so the first accepted point seeds
					// all four bounds.
					if (minLat == 0 && minLng == 0) {
						maxLat = point.getLatitudeE6();
						minLng = point.getLongitudeE6();
						maxLng = minLng;
						minLat = maxLat;
					} else {
						if (maxLat < point.getLatitudeE6()) {
							maxLat = point.getLatitudeE6();
						}
						if (maxLng < point.getLongitudeE6()) {
							maxLng = point.getLongitudeE6();
						}
						if (minLat > point.getLatitudeE6()) {
							minLat = point.getLatitudeE6();
						}
						if (minLng > point.getLongitudeE6()) {
							minLng = point.getLongitudeE6();
						}
					}
				}
			}
			// The E6 bounds are divided by 100000.0 for the zoom calculation, and 5 is added to
			// the result before it is applied.
			int zoom = AppUtils.computeZoomLevel(width, height, minLat / 100000.0,
					minLng / 100000.0, maxLat / 100000.0, maxLng / 100000.0);
			int[] center = AppUtils.calculateCenter(minLat, minLng, maxLat, maxLng);
			activity.mapView.getController().setZoom(zoom + 5);
			// The overlay is created and added once; later results only replace its points.
			if (activity.traceOverlay == null) {
				activity.traceOverlay = new RouteOverlay(points,
						activity.mapHelper, activity.app, activity.order);
				activity.mapView.getOverlays().add(activity.traceOverlay);
			} else {
				activity.traceOverlay.setPoints(points);
			}
			activity.mapView.invalidate();
			if (activity.firstLocate) {
				activity.firstLocate = false;
				// On the first trace only, status 2 centres on the newest point and status 3 on
				// the box centre, with center[1] used as the latitude.
				if (activity.order.getStatus() == 2) {
					activity.mapView.getController().animateTo(
							points.get(points.size() - 1));
				} else if (activity.order.getStatus() == 3) {
					activity.mapView.getController().animateTo(
							new GeoPoint(center[1], center[0]));
				}
			}
		}
	}

	static void showOrderInfo(OrderDetialActivity activity, OrderInfo order) {
		activity.fillInfo(order);
	}

	static void enableBack(OrderDetialActivity activity) {
		activity.canBack = true;
	}

	static void stopCountdown(OrderDetialActivity activity) {
		activity.active = false;
	}

	static void clearShowTime(OrderDetialActivity activity) {
		activity.showTime = false;
	}

	/**
	 * Plays the bundled order_notify sound through a notification that has no icon or text;
	 * reusing id 7170 replaces any earlier one.
	 */
	static void playNotificationSound(OrderDetialActivity activity) {
		Notification notification = new Notification(0, null,
				System.currentTimeMillis());
		notification.sound = Uri.parse("android.resource://"
				+ activity.getPackageName() + "/" + R.raw.order_notify);
		((NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE)).notify(7170,
				notification);
	}

	static void disableRefresh(OrderDetialActivity activity) {
		activity.canRefresh = false;
	}

	/**
	 * Polls without forcing a refresh; the return value says whether polling should continue.
	 */
	static boolean refreshOrderStatus(OrderDetialActivity activity) {
		return activity.loadOrderStatus(false);
	}

	/**
	 * MapActivity requires this; the activity reports that it shows no route.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Any request code is accepted; only a true "result" extra marks the order as evaluated,
	 * redraws it and updates the shared order list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && data.getBooleanExtra("result", false)) {
			topBar.setRightVisibility(View.GONE);
			order.setEvaluateContent(data.getStringExtra(""));
			order.setIsEvaluated(1);
			if (order != null) {
				fillInfo(order);
				for (int i = 0; i < UserOrdersActivity.orderList.size(); i++) {
					if (UserOrdersActivity.orderList.get(i).getOrderId()
							.equals(order.getOrderId())) {
						UserOrdersActivity.orderList.remove(i);
						UserOrdersActivity.orderList.add(i, order);
					}
				}
			}
		}
	}

	/**
	 * One handler serves both tabs, the top-bar button and the call, evaluate and my-position
	 * buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
		case R.id.ll_to_evaluate:
			// Evaluation opens only for status 3 orders that are not yet evaluated, with request
			// code 0; other cases show a toast.
			if (order != null && order.getStatus() == 3) {
				if (order.getIsEvaluated() == 1) {
					DialogHelper.showToast(OrderDetialActivity.this, "您已经评价过该订单。");
				} else {
					Intent evaluateIntent = new Intent(
							OrderDetialActivity.this, OrderEvaluateActivity.class);
					evaluateIntent.putExtra("order_info", order);
					startActivityForResult(evaluateIntent, 0);
				}
			} else {
				DialogHelper.showToast(OrderDetialActivity.this, "请完成订单后再评价。");
			}
			break;
		case R.id.ll_toorder:
			// Nothing happens if the info panel is already showing without the map.
			if (orderInfoLayout.getVisibility() == View.VISIBLE
					&& mapView.getVisibility() == View.GONE) {
				break;
			}
			orderInfoLayout.setVisibility(View.VISIBLE);
			orderTab.setBackgroundResource(R.drawable.big_bottom_bg_pressed);
			orderIcon.setImageResource(R.drawable.look_order_pressed);
			orderTabText.setTextColor(getResources().getColor(
					R.color.title_pressed_color));
			mapTab.setBackgroundResource(R.drawable.big_bottom_bg_normal);
			mapTabIcon.setImageResource(R.drawable.look_line_normal);
			mapTabText.setTextColor(getResources().getColor(
					R.color.title_narmal_color));
			// The panel is refilled only after the loading view is gone, which onOrderDetailLoaded
			// does once the detail has arrived.
			if (findViewById(R.id.ll_loading).getVisibility() == View.GONE) {
				orderInfoLayout.setVisibility(View.VISIBLE);
				fillInfo(order);
			}
			mapView.setVisibility(View.GONE);
			zoomView.setVisibility(View.GONE);
			findViewById(R.id.btn_myposition).setVisibility(View.GONE);
			if (!showTime) {
				refreshHandler.removeCallbacks(refreshTask);
			}
			break;
		case R.id.ll_tomap:
			showMap();
			break;
		case R.id.btn_calldriver:
			// The confirm dialog appears only when the order has a driver phone.
			if (!StringUtils.isEmpty(order.getDriverPhone())) {
				DialogHelper.showAlertDialog(OrderDetialActivity.this, "提示",
						"确定拨打代驾员电话？", this
								.getString(R.string.alert_ok), this
								.getString(R.string.alert_cancel), "",
						new DriverPhoneCallCallback(OrderDetialActivity.this));
			}
			break;
		case R.id.btn_centerphone:
			DialogHelper.showAlertDialog(OrderDetialActivity.this, "客服中心电话预约",
					"4000-00-0000", this.getString(R.string.alert_ok), this
							.getString(R.string.alert_cancel), "",
					new ServicePhoneCallCallback(OrderDetialActivity.this));
			break;
		case R.id.btn_myposition:
			// Both E6 coordinates must be positive; a missing address, or zero or negative values,
			// count as not yet located.
			if (app.getAddrInfo() != null
					&& app.getAddrInfo().geoPt.getLatitudeE6() > 0
					&& app.getAddrInfo().geoPt.getLongitudeE6() > 0) {
				mapView.getController().animateTo(app.getAddrInfo().geoPt);
			} else {
				DialogHelper
						.showToast(OrderDetialActivity.this, "正在定位中...");
			}
			break;
		default:
			break;
		}
	}

	float fullBarHeight, barStep;
	private GestureDetector gestureDetector = new GestureDetector(
			new MapGestureListener(this));

	/**
	 * The gesture detector sees every map touch, and returning false still lets the map handle it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.gestureDetector.onTouchEvent(event);
		return false;
	}

	private Thread countDownThread = new CountdownThread(this);
	Handler timerHandler = new CountdownHandler(this);

	/**
	 * Reads the order and the countdown flag from the intent, binds the views, starts the map,
	 * registers listeners, requests the detail, then chooses the countdown or normal layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (YunApplication) getApplication();
		search = new MKSearch();

		imageLoader = new ImageLoader(this);
		if (this.getIntent() != null) {
			order = (OrderInfo) getIntent().getSerializableExtra("order_info");
			showTime = getIntent().getBooleanExtra("BUNDLE_ISSHOW_TIME", false);
		}
		setContentView(R.layout.order_detail);
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle("订单信息");
		topBar.getRightButton().setText("评价");
		orderInfoLayout = (LinearLayout) findViewById(R.id.ll_order_info);
		mapView = (MapView) findViewById(R.id.mapview);
		orderNoText = (TextView) findViewById(R.id.tv_orderno);
		outsetText = (TextView) findViewById(R.id.tv_outset);
		endText = (TextView) findViewById(R.id.tv_end);
		startTimeText = (TextView) findViewById(R.id.tv_start_time);
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		userPhoneText = (TextView) findViewById(R.id.tv_user_phone);
		driverNameText = (TextView) findViewById(R.id.tv_driver_name);
		starimage = (ImageView) findViewById(R.id.iv_star);
		reservedTimeText = (TextView) findViewById(R.id.tv_reserved_time);
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		kilometerText = (TextView) findViewById(R.id.tv_kilometer);
		serviceMoneyText = (TextView) findViewById(R.id.tv_service_money);
		evaluateText = (TextView) findViewById(R.id.tv_evaluate_content);
		statusText = (TextView) findViewById(R.id.tv_status_name);
		usedTimeText = (TextView) findViewById(R.id.tv_used_time);
		cancelTimeText = (TextView) findViewById(R.id.tv_cancel_time);
		zoomView = (BaseZoomView) findViewById(R.id.zoomview);
		orderTab = (LinearLayout) findViewById(R.id.ll_toorder);
		orderIcon = (ImageView) findViewById(R.id.im_order);
		orderTabText = (TextView) findViewById(R.id.tv_order_title);
		mapTab = (LinearLayout) findViewById(R.id.ll_tomap);
		mapTabIcon = (ImageView) findViewById(R.id.im_tomap);
		mapTabText = (TextView) findViewById(R.id.tv_tomap_title);

		// 倒计时
		timeText = (TextView) findViewById(R.id.tv_time);
		emptyImage = (ImageView) findViewById(R.id.img_empty);
		rotateImage = (ImageView) findViewById(R.id.img_rotate);
		countDownTipText = (TextView) findViewById(R.id.tv_count_down_tip);
		countDownDriverName = (TextView) findViewById(R.id.tv_count_down_driver_name);
		includeDown = findViewById(R.id.include_down);
		firstText = (TextView) findViewById(R.id.tv_frist);
		driverPhoto = (ImageView) findViewById(R.id.iv_photo);
		leftText = (TextView) findViewById(R.id.tv_left);
		rightTextView = (TextView) findViewById(R.id.tv_right);
		fourthLayout = findViewById(R.id.ll_fourth);

		app = (YunApplication) getApplication();
		initBaiduMap();

		// initMapActivity needs the manager that initBaiduMap has just created and started, so the
		// two must run in this order.
		super.initMapActivity(app.mapManager);
		mapView = (MapView) findViewById(R.id.mapview);
		mapHelper = new MapOverlayManager(this, mapView, app.mapManager, this);
		mapHelper.setOrder(order);

		zoomView.setMapView(mapView, app.mapManager);
		mapTab.setOnClickListener(this);
		mapView.setOnTouchListener(this);
		orderTab.setOnClickListener(this);
		topBar.setRightClickListener(this);
		findViewById(R.id.btn_calldriver).setOnClickListener(this);
		findViewById(R.id.btn_centerphone).setOnClickListener(this);
		findViewById(R.id.ll_to_evaluate).setOnClickListener(this);
		findViewById(R.id.btn_myposition).setOnClickListener(this);
		OrderRequests.loadOrderDetail(this, app.getUserInfo().getUserId(),
				order.getOrderId(), orderHandler);
		// Back is blocked during the countdown until enableBack runs.
		canBack = !showTime;
		// Countdown mode only applies while the order still has status 1.
		if (showTime && order.getStatus() == 1) {
			topBar.setRightVisibility(View.GONE);
			topBar.setLeftVisibility(View.GONE);
			countDownDriverName.setText(order.getDriverName());
			countDownTipText.setText("师傅正在确认,请稍候");
			rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
			rotateAnim.setInterpolator(new LinearInterpolator());

			if (rotateAnim != null) {
				// 判断当前动画的状态，是否是开始状态
				if (rotateImage != null && !rotateAnim.hasStarted()) {
					// 在ImageView上添加待旋转的动画，进入旋转动画状态
					rotateImage.clearAnimation();
					rotateImage.startAnimation(rotateAnim);
				}
			}
			includeDown.setVisibility(View.VISIBLE);
			// The thread object is built with the activity and can only be started once, so this
			// is its only start.
			countDownThread.start();
			// The partial wake lock keeps the CPU running through the countdown; onDestroy
			// releases it.
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OrderDetialActivity");
			wakeLock.acquire();
			showMap();
		} else {
			// Orders with status 1 or 2 open on the map with rows two and four hidden and the
			// countdown timer hidden; other statuses hide the countdown block.
			if (order.getStatus() == 1
					|| order.getStatus() == 2) {
				showMap();
				fourthLayout.setVisibility(View.GONE);
				findViewById(R.id.ll_second).setVisibility(View.GONE);
				findViewById(R.id.ll_third).setVisibility(View.VISIBLE);
				findViewById(R.id.rl_time_down).setVisibility(View.GONE);
			} else {
				includeDown.setVisibility(View.GONE);
			}
		}
		// The user's own location is set up 500 ms after creation, independently of the request
		// above.
		orderHandler.postDelayed(new MyLocationRunnable(OrderDetialActivity.this), 500);
	}

	/**
	 * The wake lock is set to null after release, so it is released only once.
	 */
	@Override
	protected void onDestroy() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		imageLoader.release();
		super.onDestroy();
	}

	/**
	 * Reverse-geocode results become an address bubble, but only while the activity is not paused.
	 */
	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		if (res != null && !paused) {
			mapHelper.getBubbleOverlay().showAddressBubble(res, this, mapHelper.getBubble());
		}
	}

	/**
	 * The remaining search callbacks are part of MKSearchListener and are left empty.
	 */
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int errorCode) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result,
			int errorCode) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	@Override
	public void onGetRGCShareUrlResult(String url, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
	}

	/**
	 * The back key is always consumed; it finishes the activity only when canBack is true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (canBack) {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// Location updates and the map manager are stopped while paused; onResume starts them
		// again.
		app.mapManager.getLocationManager().removeUpdates(myLocationOverlay);
		if (myLocationOverlay != null) {
			myLocationOverlay.disableMyLocation();
		}
		app.mapManager.stop();
		paused = true;
		// The search is left without a listener while paused; onResume sets this activity as its
		// listener again.
		search.init(app.mapManager, null);
		if (!showTime) {
			refreshHandler.removeCallbacks(refreshTask);
		}
		super.onPause();
		com.a.a.a.a.c.b(this);
	}

	@Override
	protected void onResume() {
		// The app's map manager is started again on every resume because onPause stops it.
		initBaiduMap();
		// Location display comes back only if initMyLocation created the overlay and the order is
		// at status 1 or its service has not started.
		if ((order.getStatus() == 1
				|| StringUtils.isEmpty(order.getServiceStartTime()))
				&& myLocationOverlay != null) {
			if (order != null && order.getStatus() != 1
					&& !StringUtils.isEmpty(order.getServiceStartTime())) {
				app.mapManager.getLocationManager().requestLocationUpdates(
						myLocationOverlay);
				myLocationOverlay.disableMyLocation();
			} else {
				myLocationOverlay.enableMyLocation();
			}
		}

		paused = false;
		app.mapManager.start();
		search.init(app.mapManager, this);
		if (order != null) {
			// Polling starts with an immediate run plus one after the refresh interval, for status
			// 1 outside countdown mode or for status 2 with the map showing.
			if (order.getStatus() == 1 && !showTime) {
				refreshHandler.post(refreshTask);
				refreshHandler.postDelayed(refreshTask, app.getUserInfo()
						.getRefreshOrderTraceTime());
			} else if (order.getStatus() == 2
					&& mapView.getVisibility() == View.VISIBLE) {
				refreshHandler.post(refreshTask);
				refreshHandler.postDelayed(refreshTask, app.getUserInfo()
						.getRefreshOrderTraceTime());
			}
		}
		com.a.a.a.a.c.a(this);
		super.onResume();
	}

	public ProgressDialog progressDialog;

	/**
	 * The polling task runs on refreshHandler; it is posted in onResume, showMap and
	 * onOrderDetailLoaded and removed on pause or tab switch.
	 */
	Runnable refreshTask = new TraceRefreshRunnable(this);

	Handler refreshHandler = new Handler();

	int countdownStage = 1;

	/**
	 * stopCountdown sets this to false.
	 */
	boolean active = true;

}
