/*
 * Click listener bound to one row position. A click asks the map overlay's bubble layer to
 * highlight the driver at that position for the activity.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.View;

final class DriverItemClickListener implements View.OnClickListener
{
	final DriverAdapter adapter;
	private final int position;

	DriverItemClickListener(DriverAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v)
	{
		adapter.activity.mapOverlay.getBubbleOverlay().highlightDriver(position, adapter.activity);
	}
}
