/*
 * Reports a press of the alert dialog's negative button to the DialogCallback as result code -7. A
 * null callback makes the click do nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    private final DialogCallback callback;

    NegativeClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onResult(-7);
        }
    }
}
