/*
 * Reports a press of the alert dialog's positive button to the DialogCallback as result code -5. A
 * null callback makes the click do nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    private final DialogCallback callback;

    PositiveClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onResult(-5);
        }
    }
}
