package com.telbetro.mobile.common.http;

/**
 * 请求方式. GET and DELETE carry their query in the URL; POST sends the parameters as a form.
 */
public enum HttpMethod {
	/**
	 * Each name is sent as the HTTP method, so it must spell the verb exactly.
	 */
	GET, POST, DELETE
}
