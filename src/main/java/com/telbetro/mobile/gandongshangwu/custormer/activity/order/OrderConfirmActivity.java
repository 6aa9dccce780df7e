/*
 * Shows an order passed in the launching intent, lets the user confirm it and handles the result
 * of creating it. initViews reads the OrderInfo extra and fills the summary views. onResume masks
 * the user's phone and either redraws the coupon the application already holds or asks the server
 * to validate a promotion card, with couponHandler as the reply target. The confirm button sends
 * users without an id or phone to the bind-phone screen, and otherwise opens a confirmation dialog
 * handled by CityLocateCallback. handleOrderCreated stores any newly registered account and moves
 * on to the order detail screen or the order list.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion.CouponApi;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.UserBindPhoneActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.CouponInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.google.gson.Gson;
import com.stats.mobile.analytics.agent.PageStatistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmActivity extends AbstractBaseActivity implements View.OnClickListener {
	
	private BaseTopBar topBar;
	private TextView targetPlaceView;
	private TextView reservedPlaceView;
	private TextView startTimeView;
	private TextView driverNameView;
	private TextView titleTipView;
	private TextView userPhoneView;
	OrderInfo orderInfo;
	/**
	 * Built when the field is initialized, so it already exists when onResume passes it to
	 * CouponApi.validatePromotionCard.
	 */
	private Handler couponHandler = new ConfirmHandler(this);
	YunApplication app;
	// 优惠卡使用，有效期，面值
	TextView cardEndTimeView;
	TextView parValueView;
	private SharedPreferences prefs;
	public ProgressDialog progressDialog;
	/**
	 * Created lazily on the first showCouponInfo call and reused after that.
	 */
	Gson gson;


	/**
	 * Parses the string form of message.obj as a JSON object and, if its cardList array is
	 * non-empty, stores the first entry as the application's CouponInfo. The views are then always
	 * filled from the application's coupon, so an empty cardList redraws whatever coupon was held
	 * before. A missing cardList throws JSONException to the caller.
	 */
	void showCouponInfo(Message message) throws JSONException {
		if (gson == null) {
			gson = new Gson();
		}
		JSONArray cardList = new JSONObject(message.obj.toString()).getJSONArray("cardList");
		if (cardList.length() > 0) {
			app.setCouponInfo(gson.fromJson(cardList.get(0).toString(), CouponInfo.class));
		}
		StringBuilder text = new StringBuilder();
		text.append("结算直接减免，在线下单使用，");
		// The invalid time is parsed with the pattern yyyy-MM-dd and then passed to
		// StringUtils.formatDate for display.
		text.append(StringUtils.formatDate("", StringUtils.parseDate(app.getCouponInfo().getInvalidTime(), "yyyy-MM-dd")));
		text.append("");
		cardEndTimeView.setText(text.toString());
		// The face value is cast to int, so a fractional value such as 20.5 is shown as 20.
		parValueView.setText(((int)app.getCouponInfo().getCardParValue()) + "");
		findViewById(R.id.ll_goupon).setVisibility(View.VISIBLE);
	}

	/**
	 * Expects message.obj to be a JSONObject. It copies orderId into orderInfo and uses that id
	 * below to choose which screen comes next.
	 */
	void handleOrderCreated(Message message) {
		DialogHelper.showToast(this, "");
		PageStatistics.onEvent(app, "createOrder: SUCCESS", 1L);
		try {
			JSONObject json = (JSONObject) message.obj;
			orderInfo.setOrderId(json.optString("orderId"));
			// a new account was registered with this order: remember its credentials
			if (json.optBoolean("isNewRegister")) {
				// Both getString calls run before any user info is changed. If either key is
				// missing, the catch below skips storing the account, but the coupon reset and
				// navigation still happen.
				String userId = json.getString("userId");
				String userPassword = json.getString("userPassword");
				String userName = orderInfo.getUserName();
				String userPhone = orderInfo.getUserPhone();
				// The new account is written to the application's user info and to default shared
				// preferences under the save_user_* keys. onResume later reads save_user_id.
				// commit writes synchronously.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				app.getUserInfo().setUserId(userId);
				app.getUserInfo().setUserName(userName);
				app.getUserInfo().setUserPassWord(userPassword);
				app.getUserInfo().setUserPhone(userPhone);
				editor.putString("save_user_name", userName);
				editor.putString("save_user_password", userPassword);
				editor.putString("save_user_id", userId);
				editor.putString("save_user_phone", userPhone);
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Replaces the application's coupon with a fresh CouponInfo once the order exists.
		app.setCouponInfo(new CouponInfo());
		setResult(3, new Intent());
		// optString gives an empty string when orderId is absent. In that case the user lands on
		// the order list instead of the detail screen. Both branches finish this screen.
		if (!StringUtils.isEmpty(orderInfo.getOrderId())) {
			Intent intent = new Intent(this, OrderDetialActivity.class);
			intent.putExtra("order_info", orderInfo);
			intent.putExtra("BUNDLE_ISSHOW_TIME", true);
			startActivity(intent);
			finish();
		} else {
			startActivity(new Intent(this, UserOrdersActivity.class));
			finish();
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.order_confirm;
	}

	@Override
	protected final void initViews() {
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle("");
		topBar.setRightVisibility(View.GONE);
		targetPlaceView = (TextView) findViewById(R.id.tv_end);
		reservedPlaceView = (TextView) findViewById(R.id.tv_outset);
		startTimeView = (TextView) findViewById(R.id.tv_start_time);
		driverNameView = (TextView) findViewById(R.id.tv_driver_name);
		titleTipView = (TextView) findViewById(R.id.tv_title_tip);
		userPhoneView = (TextView) findViewById(R.id.tv_user_phone);
		parValueView = (TextView) findViewById(R.id.tv_parvalue);
		cardEndTimeView = (TextView) findViewById(R.id.tv_card_endtime);
		if (getIntent() != null) {
			orderInfo = (OrderInfo) getIntent().getSerializableExtra("BUNDLE_ORDER_INFO");
		}
		// The summary views are filled only when the intent carried BUNDLE_ORDER_INFO.
		if (orderInfo != null) {
			targetPlaceView.setText(StringUtils.isEmpty(orderInfo.getTargetPlace()) ? "" : orderInfo.getTargetPlace());
			reservedPlaceView.setText(orderInfo.getReservedPlace());
			startTimeView.setText(orderInfo.getShowTime());
			driverNameView.setText(orderInfo.getDriverName());
		}
	}

	@Override
	protected final void initData() {
		findViewById(R.id.btn_toconfirm).setOnClickListener(this);
		// Rebuilds the tip text so each URLSpan from the layout becomes a PhoneLinkSpan over the
		// same range. LinkMovementMethod makes those spans respond to taps.
		titleTipView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = titleTipView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) titleTipView.getText();
			URLSpan[] spans = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			// clearSpans removes the copied URLSpans and any other styling. The new spans are
			// placed at offsets read from the original Spannable sp, not from the cleared copy.
			ssb.clearSpans();
			for (URLSpan span : spans) {
				ssb.setSpan(new PhoneLinkSpan(span.getURL(), this), sp.getSpanStart(span), sp.getSpanEnd(span),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			titleTipView.setText(ssb);
		}
	}

	@Override
	protected final void initListeners() {
		// Installs ConfirmResultHandler as the inherited handler field.
		handler = new ConfirmResultHandler(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_toconfirm:
			// Without both a user id and a phone number, the user is sent to bind a phone with a
			// slide-up animation, and no dialog is shown.
			if (StringUtils.isEmpty(app.getUserInfo().getUserId())
					|| StringUtils.isEmpty(app.getUserInfo().getUserPhone())) {
				startActivity(new Intent(this, UserBindPhoneActivity.class));
				overridePendingTransition(R.anim.push_up_in, 0);
				return;
			}
			DialogHelper.showAlertDialog(this, getString(R.string.prompt_title), "",
					getString(R.string.alert_ok), getString(R.string.alert_cancel), "", new CityLocateCallback(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// app and prefs are set before super.onCreate, so any code that super.onCreate runs can
		// already use them.
		app = (YunApplication) getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(OrderConfirmActivity.this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so a phone set on the user info while another screen was in front
		// is picked up here.
		orderInfo.setUserPhone(app.getUserInfo().getUserPhone());
		String maskedPhone = "";
		if (StringUtils.isEmpty(orderInfo.getUserPhone())) {
			maskedPhone = "";
		} else {
			// Keeps characters 0-2 and 7-10 around four stars: 13812345678 becomes 138****5678.
			String startStr = orderInfo.getUserPhone().substring(0, 3);
			String endStr = orderInfo.getUserPhone().substring(7, 11);
			StringBuilder builder = new StringBuilder();
			builder.append(startStr).append("****").append(endStr);
			maskedPhone = builder.toString();
			try {
				// The coupon is looked up only when a phone is present. With no card id held,
				// validation is requested for the user id saved in preferences, if there is one;
				// otherwise the held coupon is redrawn. Any exception is printed and the masked
				// phone is still shown.
				if (StringUtils.isEmpty(app.getCouponInfo().getCardId())){
					String userId = prefs.getString("save_user_id", null);
					if (!StringUtils.isEmpty(userId)) {
						CouponApi.validatePromotionCard(this, userId, couponHandler);
					}
				} else {
					StringBuilder text = new StringBuilder();
					text.append("结算直接减免，在线下单使用，");
					text.append(StringUtils.formatDate("", StringUtils.parseDate(app.getCouponInfo().getInvalidTime(), "yyyy-MM-dd")));
					text.append("");
					cardEndTimeView.setText(text.toString());
					parValueView.setText(((int)app.getCouponInfo().getCardParValue()) + "");
					findViewById(R.id.ll_goupon).setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// An empty phone leaves this view blank.
		userPhoneView.setText(maskedPhone);
		super.onResume();
	}

	

	
}
