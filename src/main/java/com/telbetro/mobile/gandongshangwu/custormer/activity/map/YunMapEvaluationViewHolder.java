package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon, time and content views of one evaluation row on the main map, kept in the row's
 * tag for reuse.
 */
final class YunMapEvaluationViewHolder
{
	final YunMapEvaluationAdapter adapter;
	ImageView icon;
	TextView time;
	TextView content;

	YunMapEvaluationViewHolder(YunMapEvaluationAdapter adapter)
	{
		this.adapter = adapter;
	}
}
