/*
 * Holds the seven views of one driver row. They are found once when the row is inflated and kept
 * in the row's tag, so DriverAdapter can reuse them.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.widget.ImageView;
import android.widget.TextView;

// 司机
final class DriverViewHolder
{
	final DriverAdapter adapter;
	TextView name;
	TextView distance;
	TextView nativePlace;
	TextView status;
	TextView driverYear;
	ImageView photo;
	ImageView star;

	DriverViewHolder(DriverAdapter adapter)
	{
		this.adapter = adapter;
	}
}
