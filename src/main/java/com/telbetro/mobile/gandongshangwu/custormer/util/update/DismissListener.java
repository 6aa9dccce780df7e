/*
 * Button handler for an update dialog; its click adds no action, so the dialog's own button
 * handling just closes it.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    DismissListener(UpdateManager manager) {
        this.manager = manager;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }

    final UpdateManager manager;
}
