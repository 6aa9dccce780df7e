/*
 * List adapter over YunMapActivity's evaluations list, showing each entry's content, time and a
 * level icon. It reads the activity's list on every call, so counts and rows track that list. A
 * null list counts as empty in getCount and getItem. Rows keep a YunMapEvaluationViewHolder in
 * their tag for reuse.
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

final class YunMapEvaluationAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	final YunMapActivity activity;

	public YunMapEvaluationAdapter(YunMapActivity activity, Context context)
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
		YunMapEvaluationViewHolder holder = null;

		// A view is reused only when its tag is this adapter's holder type; otherwise the row is
		// inflated and its three views are looked up once.
		if ((null == convertView) || !(convertView.getTag() instanceof YunMapEvaluationViewHolder))
		{
			holder = new YunMapEvaluationViewHolder(this);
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
			holder = (YunMapEvaluationViewHolder) convertView.getTag();
		}

		// The list is read directly; the list view asks only for positions below getCount, which
		// is 0 while the list is null.
		DriverEvaluationInfo evaluation = activity.evaluations.get(position);
		holder.content.setText(evaluation.getEvaluateContent());
		holder.time.setText(evaluation.getEvaluateTime());
		// Levels 5, 3 and 1 choose among three icons. Any other level leaves the icon unchanged,
		// so a recycled row keeps its earlier image.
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
