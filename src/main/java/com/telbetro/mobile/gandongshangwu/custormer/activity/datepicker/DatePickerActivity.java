/*
 * Shows a pop-up departure-time picker with three wheels for the day (今天 or 明天), the hour and a
 * ten-minute step. It takes its starting value from an optional "date_init_time" extra. The wheel
 * positions are mirrored into a label. Confirming rebuilds a "yyyy-MM-dd HH:mm" time from the
 * wheels, rejects it when it is too soon, and returns "day HH:mm" with result code 109. Cancel, or
 * a tap on the shadow, closes without a result. onResume schedules WheelRefreshRunnable, which
 * reads the package-visible wheel fields.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.datepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stats.mobile.analytics.agent.PageStatistics;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.device.DeviceUtil;
import com.telbetro.mobile.gandongshangwu.custormer.util.widget.wheel.OnWheelChangedListener;
import com.telbetro.mobile.gandongshangwu.custormer.util.widget.wheel.WheelAdapter;
import com.telbetro.mobile.gandongshangwu.custormer.util.widget.wheel.WheelView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerActivity extends AbstractBaseActivity implements
		View.OnClickListener, OnWheelChangedListener {
	private LinearLayout shadowLayout;
	private LinearLayout showLayout;
	private TextView timeText;
	/**
	 * Package-visible so WheelRefreshRunnable can refresh them.
	 */
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;
	private String[] dayLabels;

	/**
	 * Starts as now or as the parsed initial extra; confirming this exact time skips the lead-time
	 * check.
	 */
	private long initialTime;

	private YunApplication app;

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity
	 * #getLayoutId()
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.date_picker_layout;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity
	 * #initViews()
	 */
	@Override
	protected void initViews() {

		shadowLayout = (LinearLayout) findViewById(R.id.ll_shadow);
		showLayout = (LinearLayout) findViewById(R.id.ll_show);
		timeText = (TextView) findViewById(R.id.tv_time);

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale);
		anim.setFillAfter(true);
		showLayout.setAnimation(anim);

		Animation shadowAnim = AnimationUtils.loadAnimation(this,
				R.anim.alpha_route);
		shadowLayout.setAnimation(shadowAnim);

		dayWheel = (WheelView) findViewById(R.id.day);
		hourWheel = (WheelView) findViewById(R.id.hour);
		minuteWheel = (WheelView) findViewById(R.id.mins);

		initialTime = System.currentTimeMillis();

		// The day index stays 0 (今天) unless the extra names tomorrow.
		int selectWheelDayIndex = 0;

		if (getIntent() != null) {
			String initTime = getIntent().getStringExtra("date_init_time");
			if (!StringUtils.isEmpty(initTime)) {
				// For example, "今天 08:30" becomes today's "yyyy-MM-dd " prefix plus "08:30", which
				// is then parsed to millis.
				if (initTime.contains("今天")) {
					selectWheelDayIndex = 0;
					String dateTime = StringUtils.formatDate("yyyy-MM-dd ",
							new Date(System.currentTimeMillis()));
					dateTime += initTime.replace("今天 ", "");
					initialTime = StringUtils.parseDate(dateTime,
							"yyyy-MM-dd HH:mm").getTime();
				} else if (initTime.contains("明天")) {
					selectWheelDayIndex = 1;
					String dateTime = StringUtils.formatDate("yyyy-MM-dd ",
							new Date(System.currentTimeMillis() + 24L * 3600
									* 1000));
					dateTime += initTime.replace("明天 ", "");
					initialTime = StringUtils.parseDate(dateTime,
							"yyyy-MM-dd HH:mm").getTime();
				} else {
					// A full date naming tomorrow puts the day wheel on 明天; any other day on 今天.
					initialTime = StringUtils.parseDate(initTime,
							"yyyy-MM-dd HH:mm").getTime();
					if (initTime.startsWith(StringUtils.formatDate("yyyy-MM-dd",
							new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))) {
						selectWheelDayIndex = 1;
					}
				}
			}
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(initialTime);

		int selectWheelHourIndex = calendar.get(Calendar.HOUR_OF_DAY);
		int minuteIndex = calendar.get(Calendar.MINUTE);
		// Minutes map to a ten-minute slot by truncation: 47 gives index 4, shown as 40分.
		minuteIndex = minuteIndex / 10;

		dayLabels = new String[] { "今天", "明天" };

		int wheelTextSize = 26;

		// smaller wheel text on 480px-wide screens
		if (DeviceUtil.getScreenWidth(this) == 480) {
			wheelTextSize = 17;
		} else {
			DeviceUtil.getScreenHeight(this);
		}

		dayWheel.textSize = wheelTextSize;
		hourWheel.textSize = wheelTextSize;
		minuteWheel.textSize = wheelTextSize;

		dayWheel.setCyclic(false);
		dayWheel.setAdapter(new WheelAdapter(dayLabels));
		dayWheel.setCurrentItem(selectWheelDayIndex);

		// The wheel index is used as the hour itself, both here and when confirming.
		hourWheel.setAdapter(new WheelAdapter(23, "%02d点"));
		hourWheel.setCyclic(true);
		hourWheel.setCurrentItem(selectWheelHourIndex);

		// The minute index times ten gives the minutes, so index 3 means 30.
		minuteWheel.setAdapter(new WheelAdapter(5, "%2d0分"));
		minuteWheel.setCyclic(true);
		minuteWheel.setCurrentItem(minuteIndex);

		// The hour is not padded: day 0, hour 8 and minute index 3 give 出发时间:今天 8时30分.
		String timeLabel = dayLabels[dayWheel.getCurrentItem()];
		timeLabel += " ";
		timeLabel += hourWheel.getCurrentItem() + "时";
		timeLabel += minuteWheel.getCurrentItem() + "0分";
		timeText.setText("出发时间:" + timeLabel);
	}

	@Override
	protected void initData() {
		View cancelBtn = findViewById(R.id.btn_datetime_cancel);
		cancelBtn.setOnClickListener(this);
		View sureBtn = findViewById(R.id.btn_datetime_sure);
		sureBtn.setOnClickListener(this);
		shadowLayout.setOnClickListener(this);

		dayWheel.addChangingListener(this);
		hourWheel.addChangingListener(this);
		minuteWheel.addChangingListener(this);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void refreshTimeText() {
		// Rebuilds the label from the current wheel indices; for example, 明天, 14 and 5 give 明天
		// 14点50分.
		String timeLabel = dayLabels[dayWheel.getCurrentItem()];
		timeLabel += " ";
		timeLabel += hourWheel.getCurrentItem() + "点";
		timeLabel += minuteWheel.getCurrentItem() + "0分 ";
		timeText.setText("出发时间:" + timeLabel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_datetime_cancel:
		case R.id.ll_shadow:
			finish();
			break;
		case R.id.btn_datetime_sure:

			// The "00" pattern pads the hour and minutes to two digits so the string matches
			// "yyyy-MM-dd HH:mm": hour 8 and index 3 give " 08:30".
			DecimalFormat df = new DecimalFormat("00");
			String dayLabel = dayLabels[dayWheel.getCurrentItem()];
			String dateTime = "";
			// The day's date comes from the clock at confirm time, not from initialTime.
			if ("明天".equals(dayLabel)) {
				Date tomorrow = new Date(System.currentTimeMillis() + 24L * 3600
						* 1000);
				dateTime = StringUtils.formatDate("yyyy-MM-dd", tomorrow);
				dateTime += " " + df.format(hourWheel.getCurrentItem());
				dateTime += ":" + df.format(minuteWheel.getCurrentItem() * 10);
			} else {
				Date currentDate = new Date(System.currentTimeMillis());

				dateTime = StringUtils.formatDate("yyyy-MM-dd", currentDate);
				dateTime += " " + df.format(hourWheel.getCurrentItem());
				dateTime += ":" + df.format(minuteWheel.getCurrentItem() * 10);
			}

			long chosenTime = StringUtils.parseDate(dateTime,
					"yyyy-MM-dd HH:mm").getTime();

			// The time is rejected when it is earlier than now plus the user's delay minutes,
			// unless it is unchanged from initialTime. With a delay of 30 and now at 10:05, 10:30
			// is rejected because it is before 10:35.
			if (chosenTime < System.currentTimeMillis() + 60 * 1000
					* app.getUserInfo().getDefaultOrderDelayMinutes()
					&& chosenTime != initialTime) {
				DialogHelper.showToast(
						this,
						"选择的时间必须提前当前时间"
								+ app.getUserInfo()
										.getDefaultOrderDelayMinutes() + "分钟");

				return;
			}

			// The result keeps the day word with a 24-hour time, for example 明天 08:30, under the
			// extra "date_retult_time".
			String selectedDateTime = dayLabel
					+ " "
					+ StringUtils
							.formatDate("HH:mm", new Date(chosenTime));

			Intent intent = new Intent();
			intent.putExtra("date_retult_time", selectedDateTime);
			// Result code 109 marks a confirmed time; the cancel paths set no result.
			setResult(109, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// app is assigned before super.onCreate so it is already set during anything that call
		// triggers.
		app = (YunApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPause(this);
	}

	@Override
	protected void onResume() {
		// The 250 ms delay makes the wheel refresh run after the activity has resumed.
		new Handler().postDelayed(new WheelRefreshRunnable(this), 250);
		PageStatistics.onResume(this);
		super.onResume();
	}

}
