/*
 * Postpones the update prompt by writing a time one week from now into the default shared
 * preferences.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class RemindLaterListener implements DialogInterface.OnClickListener {

	RemindLaterListener(UpdateManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.manager.context).edit();
		// 1000*60*60*24*7 = 604,800,000 ms, which is seven days and still fits in an int before it
		// is added to the long clock value.
		editor.putLong("telbetro_update_show_datetime", System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 7);
		editor.commit();
	}

	final UpdateManager manager;
}
