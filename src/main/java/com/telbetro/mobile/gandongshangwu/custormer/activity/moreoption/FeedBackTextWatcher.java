package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import android.text.Editable;
import android.text.TextWatcher;

import com.telbetro.mobile.gandongshangwu.custormer.R;

/**
 * 为输字符数添加文本改变的监听器类
 *
 */

final class FeedBackTextWatcher implements TextWatcher {

	final FeedBackActivity activity;

	FeedBackTextWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// More than 140 characters turns the counter red, and anything else restores the normal
		// colour.
		if (s.length() > 140) {
			activity.wordCountText.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			activity.wordCountText.setTextColor(activity.getResources().getColor(R.color.title_narmal_color));
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// The counter shows the current length of contentInput.
		activity.wordCountText.setText(String.valueOf(activity.contentInput.getText().length()));
	}
}
