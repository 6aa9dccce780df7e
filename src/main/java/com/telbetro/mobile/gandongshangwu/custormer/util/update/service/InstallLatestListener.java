/*
 * OK button of the latest-version dialog: it gets the UpdateManager for the handler's service and
 * calls installApk on it.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update.service;

import android.content.DialogInterface;

import com.telbetro.mobile.gandongshangwu.custormer.util.update.UpdateManager;

 final class InstallLatestListener implements DialogInterface.OnClickListener {
		 InstallLatestListener(UpdateMessageHandler handler) {
			this.handler = handler;
		}

		public final void onClick(DialogInterface dialog, int which) {
			UpdateManager.getInstance(this.handler.service).installApk();
		}

		final UpdateMessageHandler handler;
	}
