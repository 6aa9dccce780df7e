/*
 * The "more" screen. It offers rows for phone binding, feedback, update check, a help page, an
 * about page and a service-phone dialog, plus a coupon bar. onCreate sets app and preferences
 * before super.onCreate, so they are ready while the base class sets up. onResume masks the saved
 * phone number. If a number is saved, it either shows the coupon already kept in the application
 * or asks CouponApi to validate a card for the saved user id, passing handler (a
 * MoreOptionHandler). showCouponCard turns a coupon-list reply message into the coupon bar.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion.CouponApi;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.UserBindPhoneActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseBottomBar;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.activity.webview.YunWebView;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.CouponInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.UpdateManager;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多的Activity
 * 
 */
public class MoreOptiorActivity extends AbstractBaseActivity implements View.OnClickListener {
	/** 共用的topBar */
	private BaseTopBar topBar;

	/** 底部导航栏按钮布局容器 */
	private BaseBottomBar bottomBar;
	
	private TextView phoneNumberText;		//显示手机号码的控件
	
	TextView cardEndTimeText;			//显示优惠劵失效时间的控件
	
	TextView parValueText;				//显示优惠劵金额的控件
	
	/**
	 * Created lazily by showCouponCard and then reused for later replies.
	 */
	Gson gson;                      		//Gson解析器

	SharedPreferences preferences;		//用户偏好设置
	
	YunApplication app;					//全局参数

	/**
	 * 解析返回的优惠劵列表，保存第一张并显示优惠劵信息；列表为空时隐藏优惠劵栏
	 */
	static void showCouponCard(MoreOptiorActivity activity, Message msg) throws JSONException {
		// gson is built on the first reply only, then reused.
		if (activity.gson == null) {
			activity.gson = new Gson();
		}
		// The reply must be a JSON object with a cardList array. A missing key or non-JSON text
		// throws JSONException to the caller.
		JSONArray cardList = new JSONObject(msg.obj.toString()).getJSONArray("cardList");
		if (cardList.length() > 0) {
			// Only the first card is kept. It replaces the application's coupon, so a later
			// onResume finds its card id and shows the bar directly without asking again.
			activity.app.setCouponInfo(activity.gson.fromJson(cardList.get(0).toString(), CouponInfo.class));
		} else {
			// 没有优惠劵时不显示优惠劵栏
			activity.findViewById(R.id.rl_goupon).setVisibility(View.GONE);
			activity.findViewById(R.id.iv_div_goupon).setVisibility(View.GONE);
			return;
		}
		// The invalid time is parsed with the yyyy-MM-dd pattern and then reformatted with the
		// year-month-day pattern inside the fixed note.
		String endTimeNote = "结算直接减免，在线下单使用，";
		endTimeNote += StringUtils.formatDate("yyyy年MM月dd日",
				StringUtils.parseDate(
						activity.app.getCouponInfo().getInvalidTime(),
						"yyyy-MM-dd"))
				+ "前有效。";
		activity.cardEndTimeText.setText(endTimeNote);
		// The par value is cast to int before display, so only its whole part is shown.
		activity.parValueText.setText(new StringBuilder().append((int)activity.app.getCouponInfo().getCardParValue()).toString());
		activity.findViewById(R.id.rl_goupon).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.iv_div_goupon).setVisibility(View.VISIBLE);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.more_optior;
	}

	@Override
	protected final void initViews() {
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle("更多...");
		topBar.setLeftVisibility(View.GONE);
		topBar.setRightVisibility(View.GONE);
		bottomBar = (BaseBottomBar) findViewById(R.id.bottombar);
		bottomBar.setMode(4);
		
		phoneNumberText = (TextView) findViewById(R.id.tv_phone_number);
		cardEndTimeText = (TextView) findViewById(R.id.tv_card_endtime);
		parValueText = (TextView) findViewById(R.id.tv_parvalue);
	}

	@Override
	protected final void initData() {
		// These six rows are the only views sent to onClick here, and the coupon bar is not made
		// clickable.
		findViewById(R.id.rl_help).setOnClickListener(this);
		findViewById(R.id.rl_update).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		findViewById(R.id.ll_phone_number).setOnClickListener(this);
		findViewById(R.id.rl_aboutyundaij).setOnClickListener(this);
		findViewById(R.id.rl_servicephone).setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		handler = new MoreOptionHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These are assigned before super.onCreate, so they are already set while it runs.
		app = (YunApplication)getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_phone_number:
			// The bind screen slides up with push_up_in, and the current screen gets no exit
			// animation.
			startActivity(new Intent(this, UserBindPhoneActivity.class));
			overridePendingTransition(R.anim.push_up_in, 0);
			break;
		case R.id.rl_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.rl_update:
			UpdateManager.getInstance(this).checkUpdate(true);
			break;
		case R.id.rl_help:
			// Help and about both open YunWebView with a "title" and a "serviceUrl" extra, and
			// differ only in those values.
			Intent intent = new Intent(this, YunWebView.class);
			intent.putExtra("title", "使用指南");
			intent.putExtra("serviceUrl",
					"http://service.example/mobile/customer-user/user-guide");
			startActivity(intent);
			break;
		case R.id.rl_servicephone:
			// The dialog shows OK and cancel texts with an empty third text, and its result goes
			// to MoreOptionCallListener.
			DialogHelper.showAlertDialog(this, "客服中心电话预约", "4000-00-0000",
					getString(R.string.alert_ok),
					getString(R.string.alert_cancel), "",
					new MoreOptionCallListener(this));
			break;
		case R.id.rl_aboutyundaij:
			Intent aboutIntent = new Intent(this, YunWebView.class);
			aboutIntent.putExtra("title", "我要司机介绍");
			aboutIntent.putExtra("serviceUrl",
					"http://service.example/mobile/customer-user/company-introduce");
			startActivity(aboutIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		com.a.a.a.a.c.b(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//设置电话号码
		String phoneNumber = preferences.getString("save_user_phone", "请录入手机号");
		if (!"请录入手机号".equals(phoneNumber)) {
			// Chars 3 to 6 are replaced, so 12345678901 becomes 123****8901. The saved number
			// needs at least 11 chars, or substring throws here, outside the try.
			String head = phoneNumber.substring(0, 3);
			String tail = phoneNumber.substring(7, 11);
			phoneNumber = head + "****" + tail;
			try {
				// With no card id stored in the application, the coupon is requested for the saved
				// user id. With one, the stored coupon is shown at once. Any exception in this
				// block is only printed, and the phone text below is still set.
				if (StringUtils.isEmpty(app.getCouponInfo().getCardId())) {
					String userId = preferences.getString("save_user_id", null);
					// Without a saved user id no request is made, and the coupon bar keeps its
					// current visibility.
					if (!StringUtils.isEmpty(userId)) {
						CouponApi.validatePromotionCard(this, userId, handler);
					}
				} else {
					// This builds the same note and par value as showCouponCard, taken from the
					// coupon already stored in the application.
					String endTimeNote = "结算直接减免，在线下单使用，";
					endTimeNote += StringUtils.formatDate("yyyy年MM月dd日",
							StringUtils.parseDate(
									app.getCouponInfo().getInvalidTime(),
									"yyyy-MM-dd"))
							+ "前有效。";
					cardEndTimeText.setText(endTimeNote);
					parValueText.setText(new StringBuilder().append((int)app.getCouponInfo().getCardParValue()).toString());
					findViewById(R.id.rl_goupon).setVisibility(View.VISIBLE);
					findViewById(R.id.iv_div_goupon).setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This shows the masked number, or the prompt text when no number is saved.
		phoneNumberText.setText(phoneNumber);
		com.a.a.a.a.c.a(this);
	}
}
