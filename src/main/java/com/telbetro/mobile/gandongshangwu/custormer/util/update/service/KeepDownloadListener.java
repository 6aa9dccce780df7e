/*
 * Cancel button of the stop-update confirmation; it leaves the download and its notification
 * running and only lets the dialog close.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update.service;

import android.content.DialogInterface;

final class KeepDownloadListener implements DialogInterface.OnClickListener {

	KeepDownloadListener(DownloadDialogService service) {
		this.service = service;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}

	final DownloadDialogService service;
}
