package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.view.MotionEvent;
import android.view.View;

/**
 * 下拉列表的触摸拦截器；不消费任何事件
 */
final class TouchInterceptor implements View.OnTouchListener {

    final SuggestView owner;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the popup handle every touch as usual.
        return false;
    }

    TouchInterceptor(SuggestView suggestview) {
        owner = suggestview;
    }
}
