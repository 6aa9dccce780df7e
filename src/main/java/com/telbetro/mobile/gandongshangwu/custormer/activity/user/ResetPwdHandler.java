/*
 * Handles ResetPwdActivity's phone check after cancelling its progress dialog. For 101 it reads
 * userId and verifyCode from the JSON reply and swaps the phone-check layout for the new-password
 * layout. It then starts ResetPwdCountdownTask with the send button disabled and relabels the top
 * bar's right button. For 102 it re-enables the button and toasts the reply text or a
 * phone-not-found message.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPwdHandler extends Handler {
	final ResetPwdActivity activity;

	ResetPwdHandler(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		switch (msg.what) {
		case 101:
			try {
				JSONObject jsonObject = new JSONObject(
						msg.obj.toString());
				// The reply's userId is kept for the reset request, and its verifyCode as well.
				activity.forgetUserId = jsonObject.getString("userId");
				activity.verifyCode = jsonObject.getString("verifyCode");

				activity.checkPhoneLayout.setVisibility(View.GONE);
				activity.forgetInfoLayout.setVisibility(View.VISIBLE);
				activity.sendCodeButton.setEnabled(false);
				activity.timerHandler.postDelayed(activity.countdownTask, 1000);
				activity.promptText.setText("请录入您的新密码");
				activity.topBar.getRightButton().setText("提交");
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showToast(activity, "该手机号不存在，请检查后重新输入");
			}
			break;
		case 102:
			activity.sendCodeButton.setEnabled(true);
			if (!StringUtils.isEmpty(msg.obj)) {
				DialogHelper.showToast(activity, msg.obj.toString());
			} else {
				DialogHelper.showToast(activity, "该手机号不存在，请检查后重新输入");
			}
			break;
		}
	}
}
