/*
 * Holds the single text view of one search-result row.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.widget.TextView;

final class SearchResultViewHolder
{
	final SearchResultAdapter adapter;
	TextView text;

	SearchResultViewHolder(SearchResultAdapter adapter)
	{
		this.adapter = adapter;
	}
}
