/*
 * Stops the order-deletion HTTP request when the user cancels the progress dialog this listener is
 * attached to.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel;

import android.content.DialogInterface;

import com.telbetro.mobile.common.http.HttpRequest;

final class CancelDeleteListener implements DialogInterface.OnCancelListener {

	private final HttpRequest request;

	/**
	 * Takes the request built in deleteOrder, so the dialog aborts that exact call.
	 */
	CancelDeleteListener(HttpRequest request) {

		this.request = request;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

		request.cancel();
	}

}
