/*
 * Text watcher for NewOrderActivity's start supplement input that sets its font size from its
 * content: 10 when empty and 18 otherwise. Only afterTextChanged acts.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.text.Editable;
import android.text.TextWatcher;

import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class TextSizeWatcher implements TextWatcher {
	final NewOrderActivity activity;

	TextSizeWatcher(NewOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The text is read again from the field rather than taken from the Editable argument.
		// setTextSize with a float uses scaled pixels.
		String edit_content = activity.startSupplementInput.getText().toString();
		if (StringUtils.isEmpty(edit_content)) {
			activity.startSupplementInput.setTextSize(10f);
		} else {
			activity.startSupplementInput.setTextSize(18f);
		}
	}
}
