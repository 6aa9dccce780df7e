/*
 * Confirm button for stopping an update download: it removes the download notification and resets
 * the shared UpdateManager, both looked up through the owning service.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update.service;

import android.content.DialogInterface;

import com.telbetro.mobile.gandongshangwu.custormer.util.update.DownloadNotifier;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.UpdateManager;

final class CancelDownloadListener implements DialogInterface.OnClickListener {

		 CancelDownloadListener(DownloadDialogService service) {
			this.service = service;
		}

		public final void onClick(DialogInterface dialog, int which) {
			DownloadNotifier.getInstance(this.service).cancel();
			UpdateManager.getInstance(this.service).reset();
		}

		/**
		 * Context used for the two singleton lookups.
		 */
		final DownloadDialogService service;
	}
