/*
 * Keeps the evaluation box's character counter in step with typing. onTextChanged writes the
 * current length of contentEdit into wordCountView. afterTextChanged turns the counter red past
 * 140 characters and back to the normal color otherwise.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.text.Editable;
import android.text.TextWatcher;

import com.telbetro.mobile.gandongshangwu.custormer.R;

/**
 * 为输字符数添加文本改变的监听器类
 *
 */

final class EvaluateTextWatcher implements TextWatcher {

    // 保存一个前一版本的对象
    private CharSequence previousText;
    
    final OrderEvaluateActivity activity;

    EvaluateTextWatcher(OrderEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Uses the length of the sequence saved in beforeTextChanged, which Android calls before
        // afterTextChanged, so the field is set by this point. A length of 141 turns the counter
        // red; 140 stays normal.
        if (previousText.length() > 140) {
            activity.wordCountView.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            activity.wordCountView.setTextColor(activity.getResources().getColor(R.color.title_narmal_color));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start,
            int count, int after) {
        // 保存前一版本的文本
        previousText = text;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before,
            int count) {
        activity.wordCountView.setText(String.valueOf(activity.contentEdit.getText().length()));
    }
}
