package com.telbetro.mobile.common.http;

/**
 * 请求结果回调. Called once on the main thread for every request that runs and is not cancelled.
 */
public interface HttpResponseCallback {

	/**
	 * @param statusCode the HTTP status, or 0 when no reply came (network failure)
	 * @param sessionId the JSESSIONID value from the reply's Set-Cookie, or null
	 * @param body the raw reply bytes, or null when no reply came
	 */
	void onResponse(int statusCode, String sessionId, byte[] body);
}
