package com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel;

import android.content.DialogInterface;

import com.telbetro.mobile.common.http.HttpRequest;

final class DialogCancelListener
        implements DialogInterface.OnCancelListener {

    private final HttpRequest dialog;

    DialogCancelListener(HttpRequest dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dialog.cancel();
    }
}
