package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

/**
 * 意见反馈结果处理
 *
 */

final class FeedBackHandler extends Handler {

	final FeedBackActivity activity;

	FeedBackHandler(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 101 and 102 come from FeedBackCallback; other codes are ignored.
		switch (msg.what) {
		case 101:
			// Success closes the screen right after the toast.
			DialogHelper.showToast(activity, "提交成功！");
			activity.finish();
			break;
		case 102:
			String message = activity.getString(R.string.alert_server_busy);
			// The server message replaces the default busy text only when it is present and
			// non-empty.
			if (!StringUtils.isEmpty(msg.obj)) {
				message = msg.obj.toString();
			}
			// Failure keeps the activity open so the user can submit again.
			DialogHelper.showToast(activity, message);
			break;
		default:
			break;
		}
	}
}
