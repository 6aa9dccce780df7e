/*
 * Button handler that asks the UpdateManager it was built with to install the APK through
 * installApk.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.content.DialogInterface;

final class StartUpdateListener implements DialogInterface.OnClickListener {

	StartUpdateListener(UpdateManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.manager.installApk();
	}

	final UpdateManager manager;
}
