/*
 * Dialog callback that acts on result code -5: it saves the driver's phone under the preference
 * key "sava_phone" and then starts a direct call to that number. Any other code does nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;

final class DriverPhoneCallCallback implements DialogCallback {
	final OrderDetialActivity activity;

	DriverPhoneCallCallback(OrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int resultCode) {
		switch (resultCode) {
		default:
			break;
		case -5:
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("sava_phone", activity.order.getDriverPhone());
			// commit writes synchronously, so the number is stored before the call activity
			// starts.
			editor.commit();

			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
					+ activity.order.getDriverPhone()));
			activity.startActivity(intent);
		}
	}
}
