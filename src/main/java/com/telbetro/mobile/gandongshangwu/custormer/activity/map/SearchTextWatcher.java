/*
 * Text watcher on the search field. After every change it shows the activity's clear button if the
 * text is non-empty and hides it if the text is empty. Only onTextChanged acts; the before and
 * after callbacks do nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class SearchTextWatcher implements TextWatcher
{
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String query = s.toString();
		// Emptiness is judged on the whole current text, not on the range that just changed.
		if (!StringUtils.isEmpty(query))
		{
			activity.clearButton.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.clearButton.setVisibility(View.GONE);
		}
	}
}
