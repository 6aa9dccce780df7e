/*
 * Handles messages for the evaluation request on the handler's thread. Message 101 parses the JSON
 * in obj, appends the parsed evaluations to the activity's list and passes the "more" flag to the
 * load-more footer. It then shows either an empty-list message or a new adapter. Message 102 shows
 * the server-busy string.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ChooseEvaluationHandler extends Handler
{
	final ChooseDriverActivity activity;

	ChooseEvaluationHandler(ChooseDriverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		String json = null;

		switch (message.what)
		{
		case 101:
			try
			{
				json = message.obj.toString();
				JSONObject jsonObj = new JSONObject(json);
				// Appending rather than replacing means each page of results adds to the earlier
				// ones.
				activity.evaluations.addAll(ChooseDriverActivity.parseEvaluations(jsonObj));
				activity.evaluationView.getLoadMoreFooter().setHasMore(jsonObj.optBoolean("more"));
				if (activity.evaluations.size() <= 0)
				{
					activity.evaluationView.showError("暂时没有评价");
				}
				else
				{
					activity.evaluationAdapter = new ChooseEvaluationAdapter(activity, activity);
					activity.evaluationView.showAdapter(activity.evaluationAdapter);
				}
			}
			catch (JSONException e)
			{
				// A parse failure is sent on as message 102, so it ends in the same error display
				// as a failed request.
				activity.uiHandler.sendEmptyMessage(102);
			}
			break;

		case 102:
			activity.evaluationView.showError(activity.getString(R.string.alert_server_busy));
		}
	}
}
