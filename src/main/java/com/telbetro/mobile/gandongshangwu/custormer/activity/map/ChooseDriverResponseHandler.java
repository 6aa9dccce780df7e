/*
 * HTTP callback that turns a reply into messages for the activity's UI handler. Status 200 with
 * extractable JSON posts message 101 with the JSON string in obj. Any other status, or a failed
 * extraction, posts 102. The reply is handled on the handler's thread, not on the callback's
 * thread.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.os.Message;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class ChooseDriverResponseHandler implements HttpResponseCallback
{
	final ChooseDriverActivity activity;

	ChooseDriverResponseHandler(ChooseDriverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResponse(int code, String url, byte[] response)
	{
		if (code == 200)
		{
			try
			{
				// This may throw; the UI then gets 102, as for a failed reply.
				String json = StringUtils.extractJson(response);
				// A fresh Message carries the JSON so the handler can read it from obj.
				Message message = new Message();
				message.what = 101;
				message.obj = json;
				activity.uiHandler.sendMessage(message);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				activity.uiHandler.sendEmptyMessage(102);
			}
		}
		else
		{
			activity.uiHandler.sendEmptyMessage(102);
		}
	}
}
