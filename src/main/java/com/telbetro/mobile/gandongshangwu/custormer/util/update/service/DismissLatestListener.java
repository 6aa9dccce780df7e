/*
 * Cancel button of the dialog shown for UpdateMessageHandler's message 1; declining only closes
 * it, and nothing is installed.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update.service;

import android.content.DialogInterface;

final class DismissLatestListener implements DialogInterface.OnClickListener {

		 DismissLatestListener(UpdateMessageHandler handler) {
			this.handler = handler;
		}

		public final void onClick(DialogInterface dialog, int which) {
		}

		final UpdateMessageHandler handler;
	}
