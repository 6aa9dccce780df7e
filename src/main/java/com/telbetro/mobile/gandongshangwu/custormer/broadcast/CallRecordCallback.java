/*
 * Callback for the call record upload made by CallRecordTask; it keeps the PhoneReceiver but
 * ignores the response code, session and body.
 */
package com.telbetro.mobile.gandongshangwu.custormer.broadcast;

import com.telbetro.mobile.common.http.HttpResponseCallback;

final class CallRecordCallback implements HttpResponseCallback {
	final PhoneReceiver receiver;

	CallRecordCallback(final PhoneReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void onResponse(int code, String sessionId, byte[] body) {
	}
}
