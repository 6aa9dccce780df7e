/*
 * Message handler held by OrderConfirmActivity; it stores only the activity reference and runs on
 * the looper of the thread that created it.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards message 101 to OrderConfirmActivity.showCouponInfo; every other code is ignored.
 */
final class ConfirmHandler extends Handler {
    final OrderConfirmActivity activity;

    ConfirmHandler(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 101:
                // If showCouponInfo throws, the exception is caught and the message ends without
                // any other action.
                try {
                    activity.showCouponInfo(msg);
                    return;
                } catch (Exception e) {
                }
        }


    }

}
