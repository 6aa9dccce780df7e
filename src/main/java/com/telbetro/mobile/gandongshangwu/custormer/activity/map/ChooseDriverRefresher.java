/*
 * Runnable that asks the activity's evaluation adapter to redraw its rows; it does nothing while
 * that adapter is still null.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

final class ChooseDriverRefresher implements Runnable
{
	final ChooseDriverActivity activity;

	ChooseDriverRefresher(ChooseDriverActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		if (activity.evaluationAdapter != null)
			activity.evaluationAdapter.notifyDataSetChanged();
	}
}
