/*
 * List adapter over a list of strings given at construction; each row is one text view showing its
 * string. A null list counts as empty. The list is held by reference, so later changes to it
 * appear once the adapter is notified.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;

import java.util.List;

final class SearchResultAdapter extends BaseAdapter
{
	final SearchActivity activity;
	private List<String> items;
	private LayoutInflater inflater;
	private Context context;

	public SearchResultAdapter(SearchActivity activity, Context context, List<String> items)
	{
		this.activity = activity;
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position)
	{
		return items != null ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		SearchResultViewHolder holder = null;

		// A view is reused only when its tag holds a SearchResultViewHolder; otherwise the row
		// layout is inflated and its text view looked up.
		if ((null == convertView) || !(convertView.getTag() instanceof SearchResultViewHolder))
		{
			convertView = inflater.inflate(R.layout.search_result_adapter, null);
			holder = new SearchResultViewHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.tv_1);
		}
		else
		{
			holder = (SearchResultViewHolder) convertView.getTag();
		}

		// Reading through getItem applies the same null-list guard as getCount.
		String item = (String) getItem(position);
		holder.text.setText(item);

		return convertView;
	}
}
