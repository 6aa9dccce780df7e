/*
 * Cancels the HttpRequest passed in at construction whenever the dialog this listener is attached
 * to is cancelled, so the request stops with it.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

import android.content.DialogInterface;

import com.telbetro.mobile.common.http.HttpRequest;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

    private final HttpRequest task;

    CancelDialogListener(HttpRequest task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
