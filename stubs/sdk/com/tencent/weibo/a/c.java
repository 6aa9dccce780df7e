// Stand-in for the Tencent Weibo SDK, written from the app's calls, with its short class names as the app writes them: nothing reaches a host.
package com.tencent.weibo.a;

import com.tencent.weibo.e.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent Weibo SDK's posting API (the name c is the one the app writes). It sends
 * nothing: a post is answered from its input.
 */
public class c {

	public c(String version) {
	}

	/**
	 * Posts content; returns a JSON object whose "msg" is "ok" and whose "data" holds the content as
	 * "text", or, for empty content, whose "msg" tells that. Only the "json" format is made.
	 */
	public String a(b oauth, String format, String content, String clientIp, String more1,
			String more2, String more3) throws JSONException {
		JSONObject reply = new JSONObject();
		if (content == null || content.length() == 0) {
			reply.put("msg", "empty content");
		} else {
			reply.put("msg", "ok");
			reply.put("data", new JSONObject().put("text", content));
		}
		return reply.toString();
	}

	/** Ends the connection; the stand-in has none. */
	public void a() {
	}
}
