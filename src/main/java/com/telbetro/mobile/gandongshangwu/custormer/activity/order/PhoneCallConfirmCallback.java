/*
 * Confirmation callback for PhoneLinkSpan. On result code -5 it stores the fixed service number
 * under "sava_phone" and places a direct call to it through the span's context. Other codes do
 * nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;

final class PhoneCallConfirmCallback implements DialogCallback {
	final PhoneLinkSpan span;

	PhoneCallConfirmCallback(PhoneLinkSpan span) {
		this.span = span;
	}

	@Override
	public final void onResult(int resultCode) {
		switch (resultCode) {
		default:
			break;
		case -5:
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(span.context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("sava_phone", "4000-00-0000");
			// The preference is committed synchronously before the call starts, in the same order
			// as the driver call flow.
			editor.commit();

			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000-00-0000"));
			span.context.startActivity(intent);
		}
	}
}
