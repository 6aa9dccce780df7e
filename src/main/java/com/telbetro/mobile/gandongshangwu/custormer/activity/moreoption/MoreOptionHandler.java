package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

/**
 * 优惠劵查询结果处理: 101 shows the first coupon; 102 and other codes are ignored.
 */
final class MoreOptionHandler extends Handler {

	final MoreOptiorActivity activity;

	MoreOptionHandler(MoreOptiorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			try {
				// A JSONException is swallowed, so a bad reply leaves the screen unchanged with no
				// message.
				MoreOptiorActivity.showCouponCard(activity, msg);
			} catch (JSONException e) {
			}
			break;
		}
	}
}
