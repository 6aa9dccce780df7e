package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.view.View;

/**
 * 文本框的点击监听器：先处理SuggestView的点击，再转给使用者设置的监听器
 */
final class ClickDelegate implements View.OnClickListener {

    final SuggestView owner;

    /** 使用者通过setOnClickListener设置的监听器 */
    View.OnClickListener listener;

    @Override
    public final void onClick(View v) {
        // SuggestView handles the click first, then the user's listener runs; a null listener is
        // allowed.
        SuggestView.handleClick(owner);
        if (listener != null) {
            listener.onClick(v);
        }
    }

    ClickDelegate(SuggestView suggestview) {
        owner = suggestview;
    }
}
