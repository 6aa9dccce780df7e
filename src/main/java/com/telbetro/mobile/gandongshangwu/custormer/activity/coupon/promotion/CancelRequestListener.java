/*
 * Cancels the pending HTTP request given at construction whenever the dialog it is attached to is
 * cancelled, such as the bind progress dialog.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion;

import android.content.DialogInterface;

import com.telbetro.mobile.common.http.HttpRequest;

/**
 * @ClassName: CancelRequestListener
 */
final class CancelRequestListener implements DialogInterface.OnCancelListener {

	private final HttpRequest request;

	CancelRequestListener(HttpRequest request) {
		this.request = request;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		request.cancel();
	}

}
