/*
 * For 101 it lets UserAccountActivity show the user info. For any other code it hides the progress
 * bar and puts the reply text, or a fixed load-failure message, in the loading label.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class UserAccountHandler extends Handler {
	final UserAccountActivity activity;

	UserAccountHandler(UserAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			UserAccountActivity.showUserInfo(activity);
			break;
		default:
			activity.progressBar.setVisibility(View.GONE);

			if (StringUtils.isEmpty(msg.obj)) {
				activity.loadingText.setText("获取数据失败！");
			} else {
				activity.loadingText.setText(msg.obj.toString());
			}
			break;
		}
	}
}
