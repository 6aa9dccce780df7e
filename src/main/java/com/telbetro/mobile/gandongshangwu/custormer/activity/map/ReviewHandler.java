/*
 * Handles evaluation-list replies. For 101 it parses the JSON text, appends the parsed evaluations
 * to activity.evaluations, sets the load-more footer from the "more" flag, and then shows either a
 * new adapter or the no-evaluation tip. Code 102 shows the server-busy tip, and other codes are
 * ignored.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ReviewHandler extends Handler {

	final YunMapActivity activity;

	ReviewHandler(YunMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			String result = msg.obj.toString();
			try {
				JSONObject json = new JSONObject(result);
				activity.evaluations.addAll(YunMapActivity
						.parseDriverEvaluations(json));
				// optBoolean gives false when the "more" key is missing, so the footer then
				// reports no further pages.
				activity.evaluationListView.getLoadMoreFooter()
						.setHasMore(json.optBoolean("more"));
				// The check uses the accumulated list, so a later page with no entries still shows
				// the earlier evaluations. Each non-empty reply builds and attaches a fresh
				// adapter.
				if (activity.evaluations.size() > 0) {
					activity.evaluationAdapter = new YunMapEvaluationAdapter(
							activity, activity);
					activity.evaluationListView.showAdapter(activity.evaluationAdapter);
				} else {
					activity.evaluationListView
							.showError("暂时没有评价");
				}
			} catch (JSONException e) {
				// A parse error comes back to this handler (uiHandler) as 102, the server-busy tip.
				activity.uiHandler.sendEmptyMessage(102);
			}
			break;
		case 102:
			activity.evaluationListView
					.showError(activity.getString(R.string.alert_server_busy));
			break;
		}
	}
}
