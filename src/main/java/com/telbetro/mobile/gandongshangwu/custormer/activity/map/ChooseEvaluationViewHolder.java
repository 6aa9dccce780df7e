/*
 * Holds the icon, time and content views of one evaluation row; the row keeps it in its tag for
 * reuse.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.widget.ImageView;
import android.widget.TextView;

final class ChooseEvaluationViewHolder
{
	final ChooseEvaluationAdapter adapter;
	ImageView icon;
	TextView time;
	TextView content;

	ChooseEvaluationViewHolder(ChooseEvaluationAdapter adapter)
	{
		this.adapter = adapter;
	}
}
