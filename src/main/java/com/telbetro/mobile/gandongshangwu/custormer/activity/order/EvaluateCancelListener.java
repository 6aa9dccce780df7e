/*
 * Cancels the pending evaluation HTTP request when the user cancels the progress dialog that holds
 * this listener.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.content.DialogInterface;

import com.telbetro.mobile.common.http.HttpRequest;

/**
 * 监听对话框的取消操作
 *
 */

final class EvaluateCancelListener implements DialogInterface.OnCancelListener {

    final OrderEvaluateActivity activity;
    
    /**
     * This is the request object the dialog was shown for; cancelling it is all that onCancel
     * does.
     */
    private final HttpRequest request;
    
    EvaluateCancelListener(OrderEvaluateActivity activity, HttpRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        request.cancel();
    }

}
