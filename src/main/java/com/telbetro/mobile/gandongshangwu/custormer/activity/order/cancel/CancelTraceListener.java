/*
 * Stops the order-trace HTTP request when the user cancels the progress dialog this listener is
 * attached to.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel;

import android.content.DialogInterface;

import com.telbetro.mobile.common.http.HttpRequest;

final class CancelTraceListener implements DialogInterface.OnCancelListener {

	private final HttpRequest request;

	/**
	 * Takes the request built in loadOrderTrace, so the dialog aborts that exact call.
	 */
	CancelTraceListener(HttpRequest request) {

		this.request = request;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

		request.cancel();
	}

}
