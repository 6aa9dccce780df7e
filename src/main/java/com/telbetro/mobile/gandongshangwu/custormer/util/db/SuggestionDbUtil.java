/*
 * Feeds a suggestion list from the provider: getSuggestions reads the input's current text,
 * queries the table, and returns pairs of keyword and location.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.db;

import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest.SuggestSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史建议词：读取SearchActivity保存的关键字(mark = 1)。文本框为空时提供全部历史，
 * 否则提供包含已输入文字的关键字，常用的在前
 */
public final class SuggestionDbUtil implements SuggestSource {

	/**
	 * Used only to reach the ContentResolver.
	 */
	private final Context context;
	/** 读取当前文字的文本框 */
	private final TextView input;

	public SuggestionDbUtil(Context context, TextView input) {
		this.context = context;
		this.input = input;
	}

	@Override
	public List<String[]> getSuggestions() {
		ArrayList<String[]> suggestions = new ArrayList<String[]>();
		String text = input.getText().toString();
		// Only rows with mark 1 are offered.
		String selection = "mark = 1";
		String[] selectionArgs = null;
		if (text.length() > 0) {
			// The typed text is bound as an argument, and instr matches it anywhere in keyword:
			// typing ca matches cafe and also pizza cart.
			selection += " AND instr(keyword, ?) > 0";
			selectionArgs = new String[] { text };
		}
		// Sorting by num descending puts the most-used keywords first.
		Cursor cursor = context.getContentResolver().query(SuggestionColumns.contentUri,
				new String[] { SuggestionColumns.COLUMN_SUGGESTION, SuggestionColumns.COLUMN_LOCATION },
				selection, selectionArgs, SuggestionColumns.COLUMN_NUM + " DESC");
		// A null cursor yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String location = cursor.getString(1);
				// [0] 建议词, [1] 灰色的说明文字
				suggestions.add(new String[] { cursor.getString(0), location == null ? "" : location });
			}
			// Closed here because the rows have already been copied out.
			cursor.close();
		}
		return suggestions;
	}
}
