/*
 * Dispatches order detail messages on OrderDetialActivity. Codes 101 and 102 go to the activity's
 * static loaded and failed helpers. Code 1003 switches the waiting text to the second stage, and
 * 1004 ends the wait. The countdown thread posts 1003 and 1004 to activity.orderHandler when
 * secondsLeft runs out in stage 1 and stage 2.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.R;

/**
 * 更新窗口
 */
final class DetailHandler extends Handler {
    final OrderDetialActivity activity;

    DetailHandler(OrderDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Case 102 has no break and falls into default, which only breaks, so nothing else
            // runs for it.
            case 102:
                OrderDetialActivity.onOrderDetailFailed(activity, msg.obj);
            default:
                break;
            // 1003 starts the second waiting stage; setting fullBarHeight to 0 makes
            // CountdownHandler resize the progress bar again.
            case 1003:
                activity.firstText.setVisibility(View.VISIBLE);
                activity.countDownDriverName.setText(" 5 ");
                activity.countDownTipText.setText("位师傅，请稍候");
                activity.fullBarHeight = 0;
                break;
            case 1004:
                // Ending the wait stops the countdown and brings back both top bar buttons. It
                // replaces the second and fourth panels with the third, hides the timer and
                // enables back again.
                OrderDetialActivity.stopCountdown(activity);

                activity.topBar.setRightVisibility(View.VISIBLE);
                activity.topBar.setLeftVisibility(View.VISIBLE);

                activity.rotateImage.clearAnimation();
                // clearAnimation on the view always runs; the explicit cancel runs only when an
                // animation exists and has started.
                if ((activity.rotateAnim != null) && (activity.rotateAnim.hasStarted())) {
                    activity.rotateAnim.cancel();
                }
                activity.fourthLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.ll_second).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_third).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.rl_time_down).setVisibility(View.GONE);
                OrderDetialActivity.enableBack(activity);
                break;
            case 101:
                OrderDetialActivity.onOrderDetailLoaded(activity, msg);
                break;
        }
    }
}
