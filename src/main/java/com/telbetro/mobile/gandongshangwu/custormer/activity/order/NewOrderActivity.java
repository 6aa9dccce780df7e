/*
 * Android screen for placing an online chauffeur order with one chosen driver, building an
 * OrderInfo step by step before handing it to OrderConfirmActivity. onCreate creates the order and
 * the application reference before super.onCreate, since initViews reads both when it fills in the
 * driver, the start place, the contact details and a start time rounded up to ten minutes. Taps
 * start child screens (place search, date picker, driver chooser, contacts, voice input), and
 * onActivityResult routes their answers by result code into the views and the order. After a
 * destination is chosen, a driving-route search runs on the shared map manager; onResume and
 * onPause start and stop that manager and attach or detach the listener. A promotion card is shown
 * from stored application state, or queried and shown later through couponHandler.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.stats.mobile.analytics.agent.PageStatistics;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion.CouponApi;
import com.telbetro.mobile.gandongshangwu.custormer.activity.datepicker.DatePickerActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.ChooseDriverActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.SearchActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.map.MapErrorListener;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.CouponInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.widget.RecognitionCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.widget.VoiceInputDialog;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建（在线）订单类
 * 
 */
public class NewOrderActivity extends AbstractBaseActivity implements
		View.OnClickListener, MKSearchListener, RecognitionCallback {
	private BaseTopBar topBar;
	private TextView outsetPlaceView;
	private TextView endPlaceView;
	private TextView startTimeView;
	private EditText userNameInput;
	private EditText userPhoneInput;
	private TextView driverNumView;
	EditText startSupplementInput;
	/*
	 * 促销优惠卡
	 */
	View routeDistanceLayout;
	TextView routeDistanceView;
	TextView cardEndTimeView;
	TextView cardParValueView;
	
	/**
	 * Driver the order is for, read from the launching intent and replaced when result code 2
	 * comes back; its id and name are written into the order on submit.
	 */
	private DriverInfo driverInfo;
	/**
	 * Route search bound to the application's map manager; its listener is attached in onResume
	 * and removed in onPause.
	 */
	private MKSearch mapSearch;
	/**
	 * Order built up while the screen is open and passed whole to the confirm screen; places hold
	 * "lat,lng" strings in degrees.
	 */
	private OrderInfo orderInfo;
	/**
	 * 为true的时候是判断出发地，false的时候判断的是目的地。
	 */
	private boolean selectingOutset = true;
	YunApplication app;
	/**
	 * Read in onResume for the saved user id that the coupon query needs.
	 */
	private SharedPreferences prefs;
	
	private Handler couponHandler;
	/**
	 * Created on first use in showCouponCard.
	 */
	Gson gson;
	/**
	 * The handler is created in the constructor, so couponHandler already exists before onResume
	 * passes it to the coupon query.
	 */
	public NewOrderActivity() {
		super();
		couponHandler = new NewOrderHandler(NewOrderActivity.this);
	}

	/**
	 * 解析优惠卡查询结果并显示优惠卡信息
	 */
	static void showCouponCard(NewOrderActivity activity, Message msg) throws JSONException {
		// Gson is created on first use and kept on the activity for later replies.
		if (activity.gson == null) {
			activity.gson = new Gson();
		}
		// The reply is expected to be a JSON object holding a "cardList" array.
		JSONArray cardList = new JSONObject(msg.obj.toString()).getJSONArray("cardList");
		// Only the first card is kept; with an empty list the coupon already stored on the
		// application is shown instead.
		if (cardList.length() > 0) {
			activity.app.setCouponInfo(activity.gson.fromJson(cardList.get(0).toString(), CouponInfo.class));
		}
		// The expiry date arrives as yyyy-MM-dd and is shown in the Chinese long form, for example
		// 2030-01-05 becomes 2030年01月05日.
		String cardText = "结算直接减免，在线下单使用，" + StringUtils.formatDate("yyyy年MM月dd日",
				StringUtils.parseDate(activity.app.getCouponInfo().getInvalidTime(), "yyyy-MM-dd")) + "前有效。";
		activity.cardEndTimeView.setText(cardText);
		// The par value is cast to int, so 20.0 shows as "20".
		activity.cardParValueView.setText((int) activity.app.getCouponInfo().getCardParValue() + "");
		activity.findViewById(R.id.ll_goupon).setVisibility(View.VISIBLE);
	}

	private void initMap() {
        // The map manager lives on the application object and is created and given the map key
        // only once; later calls just start it again.
        if (app.mapManager == null) {
            app.mapManager = new BMapManager(getApplication());
            app.mapManager.init(app.mapKey, new MapErrorListener());
        }
        app.mapManager.start();
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.order_new;
	}

	@Override
	public final void onResult(String result) {
		// An empty recognition result leaves any text already typed untouched.
		if (!StringUtils.isEmpty(result)) {
			startSupplementInput.setText(result);
		}
	}

	@Override
	protected final void initViews() {
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle("在线下单");
		TextView rightBtn = topBar.getRightButton();
		rightBtn.setText("提交");
		// The top bar's submit button is hidden, so orders are normally sent through
		// btn_toconfirm, which shares its code path.
		topBar.setRightVisibility(View.GONE);
		outsetPlaceView = (TextView) findViewById(R.id.tv_outset);
		endPlaceView = (TextView) findViewById(R.id.tv_end);
		startTimeView = (TextView) findViewById(R.id.tv_start_time);
		userNameInput = (EditText) findViewById(R.id.et_user_name);
		userPhoneInput = (EditText) findViewById(R.id.et_user_phone);
		driverNumView = (TextView) findViewById(R.id.tv_driver_num);
		startSupplementInput = (EditText) findViewById(R.id.et_start_buchong);
		cardParValueView = (TextView) findViewById(R.id.tv_parvalue);
		cardEndTimeView = (TextView) findViewById(R.id.tv_card_endtime);
		routeDistanceLayout = findViewById(R.id.ll_discount);
		routeDistanceView = (TextView) findViewById(R.id.tv_discount);
		
		startSupplementInput.addTextChangedListener(new TextSizeWatcher(this));

        YunApplication application = (YunApplication) getApplication();
        MKAddrInfo addrInfo = application.getAddrInfo();
		if (getIntent() != null) {
			// The driver must arrive in the "driver_info" extra, because the distance line below
			// dereferences it.
			driverInfo = (DriverInfo) getIntent().getSerializableExtra("driver_info");
		}

		//显示距地点的距离
		GeoPoint pt = new GeoPoint((int)(driverInfo.getLat()*1E6), (int)(driverInfo.getLng()*1E6));
		// The driver position is turned into a GeoPoint in microdegrees (degrees × 1E6), and the
		// distance is measured from the application's current address.
		String distanceText = "代驾员：" + driverInfo.getName() + "    距离：" + AppUtils.formatDistance(app.getAddrInfo(), pt);
		driverNumView.setText(distanceText);

		outsetPlaceView.setText(app.getAddressText());
		orderInfo.setReservedPlace(app.getAddressText());
		// The coordinate is stored in degrees: a latitude of 39915000 microdegrees becomes 39.915.
		orderInfo.setReservedPlaceCoordinate(addrInfo.geoPt.getLatitudeE6()/1e6 +","+addrInfo.geoPt.getLongitudeE6()/1e6);
			
		userNameInput.setText(!StringUtils.isEmpty(app.getUserInfo().getUserName()) ? app.getUserInfo().getUserName() : "");
		userPhoneInput.setText(!StringUtils.isEmpty(app.getUserInfo().getUserPhone()) ? app.getUserInfo().getUserPhone() : "");
		
		// The default start time is now plus the user's default delay, formatted to the minute.
		String nowTime = StringUtils.formatDate("yyyy-MM-dd HH:mm", new Date(System.currentTimeMillis() + 60*1000 * (app.getUserInfo().getDefaultOrderDelayMinutes())));
		//将时间装换为短时显示模式：****:30之类
		String timePart = nowTime.substring(nowTime.lastIndexOf(":") + 1, nowTime.length());
		// The minute part is rounded up to the next multiple of ten; for example, 14:47 becomes
		// 14:50.
		int minute = Integer.parseInt(timePart);
		if(minute<=10){
			minute = 10;
		} else if (minute<=20) {
			minute = 20;
		} else if (minute<=30) {
			minute = 30;
		} else if (minute<=40) {
			minute = 40;
		} else if(minute<=50){
			minute = 50;
		} else if(minute>50){
			minute = 0;
		}
		DecimalFormat df = new DecimalFormat("00"); 
		// The string holds only one colon, so the replace touches only the minute field.
		nowTime = nowTime.replace(":"+timePart, ":"+df.format(minute));
		Date selTime = StringUtils.parseDate(nowTime, "yyyy-MM-dd HH:mm");
		// This makes up for the hour lost when the minute wrapped to 00, which can also move the
		// time past midnight.
		if(minute == 0){
			selTime = new Date(selTime.getTime() + 60*60*1000);
		}
		String startDate = StringUtils.formatDate("yyyy-MM-dd", selTime);
		String timeLabel = StringUtils.formatDate("HH:mm", selTime);
		String today = StringUtils.formatDate("yyyy-MM-dd", new Date(System.currentTimeMillis()));
		// The label keeps only the time and prefixes 今天 or 明天; onClick turns it back into a full
		// date.
		if(startDate.equals(today)){
			timeLabel = "今天 " + timeLabel;
		} else {
			timeLabel = "明天 " + timeLabel;
		}
		
		startTimeView.setText(timeLabel);
	        
		initMap();
		// The search is not yet bound to a listener here; onResume and the destination result call
		// init on it.
		mapSearch = new MKSearch();
		
	}

	@Override
	protected final void initData() {
		topBar.setRightClickListener(this);
		findViewById(R.id.rl_end).setOnClickListener(this);
		findViewById(R.id.rl_outset).setOnClickListener(this);

		findViewById(R.id.btn_addcall).setOnClickListener(this);
		findViewById(R.id.btn_toconfirm).setOnClickListener(this);
		findViewById(R.id.rl_start_time).setOnClickListener(this);
		findViewById(R.id.btn_addcontent).setOnClickListener(this);
		findViewById(R.id.btn_invisible_1).setOnClickListener(this);
		driverNumView.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		// The route-search callback posts its work to this handler.
		handler = new Handler();
	}

	/**
	 *  此方法在onResume方法前执行
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Results are routed by result code, not request code; most child screens are started
			// with request code 0 and contacts with 3.
			switch (resultCode) {
			// Result code 3 closes this screen.
			case 3:
				finish();
				break;
			// The search screen returns [name, latitudeE6, longitudeE6]; the text "null" or "NULL"
			// in the name is removed, and selectingOutset decides which end of the trip it fills.
			case 1:
				String[] searchResult = data
						.getStringArrayExtra("search_result");
				if (selectingOutset) {
					outsetPlaceView.setText(searchResult[0].replaceAll("null",
							"").replaceAll("NULL", ""));
					orderInfo.setReservedPlace((searchResult[0]
							.replaceAll("null", "")).replaceAll("NULL", ""));
					// Microdegree strings are divided by 1e6, so "39915000" is stored as 39.915.
					orderInfo.setReservedPlaceCoordinate(Integer.parseInt(searchResult[1])/1e6 + "," + Integer.parseInt(searchResult[2])/1e6);
				} else {
					endPlaceView.setText(searchResult[0].replaceAll("null", "")
							.replaceAll("NULL", ""));
					orderInfo.setTargetPlace((searchResult[0]
							.replaceAll("null", "")).replaceAll("NULL", ""));
					orderInfo.setTargetAddressCoordinate(Integer.parseInt(searchResult[1])/1e6 + "," + Integer.parseInt((searchResult[2]))/1e6);
					
					//计算距离
					String [] outSet = orderInfo.getReservedPlaceCoordinate().split(",");
					// The stored start coordinate is turned back into microdegrees to build the
					// route's start node; the end node uses the raw microdegree values from the
					// search.
					double latitude = Double.parseDouble(outSet[0]);
					double longitude = Double.parseDouble(outSet[1]);
					MKPlanNode start = new MKPlanNode();
					start.pt  = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
					MKPlanNode end = new MKPlanNode();
					end.pt  = new GeoPoint(Integer.parseInt(searchResult[1]), Integer.parseInt(searchResult[2]));
					MKAddrInfo addrInfo = ((YunApplication) getApplication())
							.getAddrInfo();
					String cityName = null;
					// The city name is used only when the address, its components and the city are
					// all present; otherwise null is passed for both cities.
					if(!StringUtils.isEmpty(addrInfo) && !StringUtils.isEmpty(addrInfo.addressComponents) && !StringUtils.isEmpty(addrInfo.addressComponents.city)){
						cityName = addrInfo.addressComponents.city;
					}
					// The listener is bound again before the search so that
					// onGetDrivingRouteResult receives the route.
					mapSearch.init(app.mapManager, this);
					mapSearch.drivingSearch(cityName, start, cityName, end);
				}

				break;
			// The date picker returns the chosen time, which is stored and shown as is.
			case 109: {
				String reservedTime = data.getStringExtra("date_retult_time");
				orderInfo.setReservedTime(reservedTime);
				startTimeView.setText(orderInfo.getReservedTime());
			}
				break;
			// The driver chooser returns a new driver, and only its name is then shown.
			case 2:
				driverInfo = (DriverInfo) data
						.getSerializableExtra("driver_info");
				driverNumView.setText(driverInfo.getName());
				break;
			// Activity.RESULT_OK (-1) is sent back by the contacts picker; the name and number it
			// yields fill the contact fields.
			case -1:
				String name = null;
				String number = null;
				Cursor cursor = managedQuery(data.getData(), null, null, null,
						null);
				// The first row of the picked contact supplies the display name, the id and the
				// has-number flag.
				cursor.moveToFirst();
				name = cursor.getString(cursor
						.getColumnIndex(Phone.DISPLAY_NAME));
				String contactId = cursor.getString(cursor
						.getColumnIndex(Phone._ID));

				// 取得电话号码(可能存在多个号码)
				String hasPhone = cursor
						.getString(cursor
								.getColumnIndex(Phone.HAS_PHONE_NUMBER));
				// All numbers of the contact are walked and the last one is kept.
				if (Integer.parseInt(hasPhone) > 0) {
					Cursor phones = getContentResolver().query(
							Phone.CONTENT_URI,
							null,
							Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
					while (phones.moveToNext()) {
						number = phones
								.getString(phones
										.getColumnIndex(Phone.NUMBER));
					}
					phones.close();
				}

				// Fields are only overwritten when a value was found, so the earlier input
				// survives a contact with no number.
				if (!StringUtils.isEmpty(number)) {
					userPhoneInput.setText(number);
				}
				if (!StringUtils.isEmpty(name)) {
					userNameInput.setText(name);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_toconfirm:
		case R.id.btn_right:
			// Submitting walks through several checks in turn and stops at the first one that
			// fails; orderInfo is created in onCreate.
			if (orderInfo == null) {
				DialogHelper.showToast(this, "请选择司机");
				return;
			}

			// Appending "," and cutting at its last index gives back the id's own string form; the
			// name is handled the same way.
			String driverId = driverInfo.getId() + ",";
			String driverName = driverInfo.getName() + ",";
			driverId = driverId.substring(0, driverId.lastIndexOf(","));
			driverName = driverName.substring(0, driverName.lastIndexOf(","));
			
			//补充起点信息
			if(!StringUtils.isEmpty(startSupplementInput.getText().toString())){
				// The supplement is appended only when the place does not already contain it, so
				// submitting again after returning from the confirm screen does not repeat it.
				if(!orderInfo.getReservedPlace().contains(startSupplementInput.getText().toString())){
					String reservedPlace = (orderInfo.getReservedPlace() + startSupplementInput.getText().toString()).replace("null", "");
					orderInfo.setReservedPlace(reservedPlace);
				}
			}
			
			// 出发时间
			if (StringUtils.isEmpty(startTimeView.getText().toString())) {
				DialogHelper.showToast(this, "请选择预约出发时间");
				return;
			}
			
			//时间格式的转化
			String time = startTimeView.getText().toString();
			orderInfo.setShowTime(time);
			// The shown label is kept as the display time and turned into "yyyy-MM-dd HH:mm"; the
			// date pattern has a trailing space, so "今天 14:50" becomes today's date plus " 14:50",
			// and 明天 adds 24 hours.
			if(time.contains("今天")){
				time = StringUtils.formatDate("yyyy-MM-dd ", new Date(System.currentTimeMillis())) + time.replace("今天 ", "");
			} else if(time.contains("明天")){
				time = StringUtils.formatDate("yyyy-MM-dd ", new Date(System.currentTimeMillis() + 24*60*60*1000)) + time.replace("明天 ", "");
			}
			// The reserved time must be at least (default delay − 2) minutes ahead; with a
			// 30-minute delay, anything earlier than now + 28 minutes is refused.
			orderInfo.setReservedTime(time);
			//判断预约时间必须大于当前时间
			if(StringUtils.parseDate(orderInfo.getReservedTime(), "yyyy-MM-dd HH:mm").getTime() < System.currentTimeMillis() + 60*1000 * (app.getUserInfo().getDefaultOrderDelayMinutes() - 2)) {
				DialogHelper.showToast(this, "选择的时间必须提前当前时间" + app.getUserInfo().getDefaultOrderDelayMinutes() + "分钟");
				return;
			}
			
				// The user name is fixed to 非会员, the account phone comes from the application, and
				// the booking person's name and phone come from the editable fields.
				orderInfo.setUserName("非会员");
				orderInfo.setUserPhone(app.getUserInfo().getUserPhone());
				// 联系人：输入或从通讯录选取的姓名和电话
				orderInfo.setBookingPerson(userNameInput.getText().toString());
				orderInfo.setBookingPersonPhone(userPhoneInput.getText().toString());
			
			orderInfo.setDriverId(driverId);
			orderInfo.setDriverName(driverName);
			// The completed order goes to the confirm screen in the "BUNDLE_ORDER_INFO" extra.
			intent = new Intent(NewOrderActivity.this,
					OrderConfirmActivity.class);
			intent.putExtra("BUNDLE_ORDER_INFO", orderInfo);
			startActivityForResult(intent, 0);

					break;
		case R.id.rl_start_time:
			intent = new Intent(this, DatePickerActivity.class);
			// The picker is seeded with the label currently shown, for example "今天 14:50".
			intent.putExtra("date_init_time", startTimeView.getText().toString());
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.push_up_in, 0);
			break;
		case R.id.btn_addcall:
		case R.id.btn_addcontent:
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// Request code 3 is used, but the answer is matched by result code -1 in
			// onActivityResult.
			startActivityForResult(pickIntent, 3);
			break;
		case R.id.btn_invisible_1:
			new VoiceInputDialog(this, this).show();
			break;
		case R.id.tv_driver_num:
			// 选择其他代驾员，结果码2带回所选的代驾员
			startActivityForResult(new Intent(this, ChooseDriverActivity.class), 0);
			break;
		case R.id.rl_outset:
			// The flag is set before the search starts, so the result fills the start place.
			selectingOutset = true;
			intent = new Intent(this, SearchActivity.class);
			// When a start place is already known, it is passed as the search's default bubble:
			// [name, lat, lng].
			if(!StringUtils.isEmpty(orderInfo.getReservedPlace()) && !StringUtils.isEmpty(orderInfo.getReservedPlaceCoordinate())){
				String[] coordinates = orderInfo.getReservedPlaceCoordinate().split(",");
				intent.putExtra("search_defalut_bubble", new String[]{orderInfo.getReservedPlace(), coordinates[0], coordinates[1]});
			}
			intent.putExtra("search_title", "选择出发地");
			startActivityForResult(intent, 0);
			break;
		case R.id.rl_end:
			intent = new Intent(this, SearchActivity.class);
			intent.putExtra("search_title", "选择目的地");
			if(!StringUtils.isEmpty(orderInfo.getTargetPlace()) && !StringUtils.isEmpty(orderInfo.getTargetAddressCoordinate())){
				String[] coordinates = orderInfo.getTargetAddressCoordinate().split(",");
				intent.putExtra("search_defalut_bubble", new String[]{orderInfo.getTargetPlace(), coordinates[0], coordinates[1]});
			}
			startActivityForResult(intent, 0);
			// The flag is cleared after starting the search; this is still safe because the result
			// arrives only after this method returns.
			selectingOutset = false;
			break;
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are set before super.onCreate, because initViews reads orderInfo and app.
		orderInfo = new OrderInfo();
		app = (YunApplication) getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {

	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int errorCode) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {

		// Only a successful search (error 0) with a result is used; the distance display is handed
		// to RouteDistanceRunnable through the handler.
		if (error == 0 && result != null) {
			handler.post(new RouteDistanceRunnable(this, result));
		}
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

	@Override
	protected void onPause() {
		// 释放地图资源
		app.mapManager.stop();
		// The search listener is detached while the screen is paused, so route results are not
		// delivered to it; onResume attaches it again.
		mapSearch.init(app.mapManager, null);
		super.onPause();
		PageStatistics.onPause(this);
	}

	@Override
	protected void onResume() {
		// 初始化地图
		initMap();
		app.mapManager.start();
		// The listener is reattached so that a destination chosen on returning to the screen can
		// start a route search.
		mapSearch.init(app.mapManager, this);
		
		//在线下单时显示优惠卡信息
		try {
			// Without a stored card id, the card is queried with the saved user id and shown later
			// through couponHandler; without a user id nothing is queried.
			if(StringUtils.isEmpty(app.getCouponInfo().getCardId())){
				String userId = prefs.getString("save_user_id", null);
				if(!StringUtils.isEmpty(userId)){
					CouponApi.validatePromotionCard(NewOrderActivity.this, userId, couponHandler);
				}
			} else {
					// With a stored card, the text, the par value and the card panel are filled at
					// once, in the same way as showCouponCard.
					String cardText = "结算直接减免，在线下单使用，";
					cardText += StringUtils.formatDate("yyyy年MM月dd日",
							StringUtils.parseDate(app.getCouponInfo().getInvalidTime(), "yyyy-MM-dd")) + "前有效。"; 	

					cardEndTimeView.setText(cardText);
					//显示活动优惠卡面值
					cardParValueView.setText((int) app.getCouponInfo().getCardParValue() + "");
					findViewById(R.id.ll_goupon).setVisibility(View.VISIBLE); //显示优惠卡信息
			}
		} catch(Exception e){
			// Any failure while reading or showing the coupon is only logged, so the screen still
			// resumes.
			e.printStackTrace();
		}
		
		super.onResume();
		PageStatistics.onResume(this);
	}
}
