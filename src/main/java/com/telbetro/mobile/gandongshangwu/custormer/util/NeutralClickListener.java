/*
 * Reports a press of the alert dialog's neutral button to the DialogCallback as result code -6. A
 * null callback makes the click do nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
    private final DialogCallback callback;

    NeutralClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onResult(-6);
        }
    }
}
