/*
 * Response handler for the share record request; it ignores the status, session id and body, so
 * the request's outcome has no effect.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption.share.api;

import com.telbetro.mobile.common.http.HttpResponseCallback;

final class ShareCallback implements HttpResponseCallback {

	@Override
	public final void onResponse(int statusCode, String sessionId, byte[] body) {
	}
}
