/*
 * OK button of the download-failure dialog; the click adds nothing beyond the dialog closing
 * itself, because the cleanup already ran before the dialog was shown.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update.service;

import android.content.DialogInterface;

final class DismissFailListener implements DialogInterface.OnClickListener {
        DismissFailListener(UpdateMessageHandler handler) {
            this.handler = handler;
        }

        public final void onClick(DialogInterface dialog, int which) {

        }
    final UpdateMessageHandler handler;
}
