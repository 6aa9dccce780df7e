/*
 * Sends the content field text and the user's IP address through the Tencent API object, using the
 * activity's tencentAuth, then parses the JSON reply. A msg of "ok" posts code 1 to the activity
 * handler; any other msg posts 2. Every exception also posts 2, so the handler gets a success or
 * failure code.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行分享到腾讯微博
 */
final class TencentShareRunnable implements Runnable {
	private final ShareContentActivity activity;
	
	TencentShareRunnable(ShareContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			com.tencent.weibo.a.c tencentApi = new com.tencent.weibo.a.c(
					"2.a");
			String result = tencentApi.a(activity.tencentAuth, "json", activity.contentEdit
					.getText().toString(),activity.app.getUserInfo().getIpAddress(), "", "", "");
			JSONObject jsonObj = new JSONObject(result);
			Object msg = jsonObj.opt("msg");
			//根据返回结果通知界面分享成功或失败
			if ("ok".equals(msg))
				activity.handler.sendEmptyMessage(1);
			else
				activity.handler.sendEmptyMessage(2);
			// Reached only after a reply was parsed; any exception above skips it.
			tencentApi.a();
		} catch (JSONException e) {
			// A parse or network error is shown as a failed share, which also closes the progress dialog.
			activity.handler.sendEmptyMessage(2);
			e.printStackTrace();
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(2);
			e.printStackTrace();
		}
	}
}
