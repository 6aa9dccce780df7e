/*
 * Turns numeric message codes from the share workers and the Sina auth listener into UI changes on
 * ShareContentActivity, on the looper this handler was created on. Code 0 opens the "please wait,
 * sharing your information" progress dialog. Code 1 reports success, closes the screen and records
 * the share on the server. Codes 2 and 3 close the dialog and show a network-failure or
 * too-frequent toast. Other codes are ignored.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption.share.api.ShareApi;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;

final class ShareMessageHandler extends Handler {
	private final ShareContentActivity activity;
	
	ShareMessageHandler(ShareContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.progressDialog = DialogHelper
						.showProgressDialog(
								activity,
								activity.getString(R.string.progress_title_wait_please),
								"正在分享您的信息。");
				break;
			case 1:
				// The toast and finish() happen only if a dialog exists, but the share record
				// below is sent either way, with share type 2 when shareType is "type_sina" and 3
				// for any other value.
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					DialogHelper.showToast(activity, "分享成功");
					activity.finish();
				}
				
				//记录分享
				ShareApi.createShare(activity.getApplicationContext(), activity.app.getUserInfo().getUserId(), "type_sina".equals(activity.shareType) ? 2 : 3, activity.contentEdit.getText().toString());
				break;
			case 2:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				DialogHelper.showToast(activity,
					"分享失败，请检查网络后重试");
				break;
			case 3:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				DialogHelper.showToast(activity,
						"分享太频繁了，请稍后重试");
				break;
		}
	}
}
