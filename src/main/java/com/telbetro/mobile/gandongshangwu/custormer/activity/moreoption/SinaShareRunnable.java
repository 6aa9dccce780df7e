/*
 * Posts the text of the activity's content field to the Sina statuses/update.json endpoint with
 * POST, with source set to the app key. The activity itself is handed over as the last argument of
 * the request call.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import com.weibo.net.r;
import com.weibo.net.x;

/**
 * 分享到新浪微博
 */
final class SinaShareRunnable implements Runnable {
	private final ShareContentActivity activity;
	
	SinaShareRunnable(ShareContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		r.a("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
		x params = new x();
		params.a("source",
                "YOUR_SINA_APP_KEY");
		params.a("status", activity.contentEdit.getText().toString());
		String url = r.a + "statuses/update.json";
		new com.weibo.net.b(activity.weiboClient).a(activity, url, params, "POST", activity);
	}
}
