// Stand-in for the Sina Weibo SDK, written from the app's calls, with its short class names as the app writes them: nothing reaches a host.
package com.weibo.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Stand-in for the Sina Weibo SDK's request runner (the name b is the one the app writes). It sends
 * nothing: on a thread of its own it answers a status update from the parameters, with a JSON
 * object holding "id", "created_at" and the status as "text", or with an error when the "status"
 * parameter is missing or empty.
 */
public class b {

	public b(r client) {
	}

	public void a(Context context, String url, final x params, String method, final p listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String status = params.values.get("status");
				if (status == null || status.length() == 0) {
					listener.onError(new w("empty status"));
					return;
				}
				try {
					JSONObject reply = new JSONObject();
					reply.put("id", System.currentTimeMillis());
					reply.put("created_at", new Date().toString());
					reply.put("text", status);
					listener.onComplete(reply.toString());
				} catch (JSONException e) {
					listener.onError(new w(e.getMessage()));
				}
			}
		}).start();
	}
}
