/*
 * Cancels the given HttpRequest when the dialog it is attached to is cancelled, so dismissing a
 * progress dialog also stops the network call behind it.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel;

import android.content.DialogInterface;

import com.telbetro.mobile.common.http.HttpRequest;

final class DialogCancelListener
        implements DialogInterface.OnCancelListener {

    private final HttpRequest request;

    DialogCancelListener(HttpRequest request) {
        this.request = request;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.request.cancel();
    }
}
