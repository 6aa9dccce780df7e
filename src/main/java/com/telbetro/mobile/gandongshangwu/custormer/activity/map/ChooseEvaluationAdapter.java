/*
 * List adapter over the activity's shared evaluations list, one row per entry showing its content,
 * time and a level icon. ChooseEvaluationHandler creates it once evaluations arrive, and
 * ChooseDriverRefresher asks it to redraw. It reads the list on every call, so rows follow
 * whatever the list holds when they are drawn. Rows keep a view holder in their tag, so recycled
 * rows skip the view lookups.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverEvaluationInfo;

final class ChooseEvaluationAdapter extends BaseAdapter
{
	final ChooseDriverActivity activity;
	/**
	 * Shared across getView calls and overwritten on each one, so it is only meaningful inside a
	 * single call.
	 */
	private ChooseEvaluationViewHolder holder = null;
	private LayoutInflater inflater;
	private Context context;
	private DriverEvaluationInfo evaluation;

	public ChooseEvaluationAdapter(ChooseDriverActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount()
	{
		return activity.evaluations != null ? activity.evaluations.size() : 0;
	}

	@Override
	public final Object getItem(int position)
	{
		return activity.evaluations != null ? activity.evaluations.get(position) : null;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{

		// A recycled view is reused only when its tag is this adapter's holder type; otherwise a
		// new row is inflated and its three views are looked up once.
		if ((null == convertView) || !(convertView.getTag() instanceof ChooseEvaluationViewHolder))
		{
			holder = new ChooseEvaluationViewHolder(this);
			// With a null parent the row is not attached here, and its root layout params are not
			// applied.
			convertView = inflater.inflate(R.layout.evaluation_list_adapter, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_evaluation);
			holder.content = (TextView) convertView.findViewById(R.id.tv_evaluation_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_evaluation_time);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ChooseEvaluationViewHolder) convertView.getTag();
		}

		evaluation = activity.evaluations.get(position);
		holder.content.setText(evaluation.getEvaluateContent());
		holder.time.setText(evaluation.getEvaluateTime());
		// Levels 5, 3 and 1 choose among three icons. Any other level sets no image, so a recycled
		// row keeps the icon it showed before.
		switch (evaluation.getEvaluateLevel())
		{
		case 5:
			holder.icon.setImageResource(R.drawable.manyi_bg);
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.yiban_bg);
			break;
		case 1:
			holder.icon.setImageResource(R.drawable.bumanyi_bg);
			break;
		}

		return convertView;
	}
}
