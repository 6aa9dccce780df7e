/*
 * Dialog callback for OrderDetialActivity that places a direct call to the fixed service number on
 * result code -5. Unlike the other call callbacks, it saves nothing to preferences.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.content.Intent;
import android.net.Uri;

import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;

final class ServicePhoneCallCallback implements DialogCallback {
	final OrderDetialActivity activity;

	ServicePhoneCallCallback(OrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int resultCode) {
		switch (resultCode) {
		default:
			break;
		case -5:
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000-00-0000"));
			activity.startActivity(intent);
		}
	}
}
