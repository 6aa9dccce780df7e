/*
 * List adapter over YunMapActivity's static driverList. Each row shows a driver's name, years
 * driving, native place, distance from the app's current address, star image, work status and
 * photo. Each row also gets a click listener bound to its position, which highlights that driver
 * on the map's bubble overlay. Rows keep a DriverViewHolder in their tag, so recycled rows skip
 * the view lookups.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

// 司机
final class DriverAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	final YunMapActivity activity;

	public DriverAdapter(YunMapActivity activity)
	{
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public final int getCount()
	{
		return YunMapActivity.driverList != null ? YunMapActivity.driverList.size() : 0;
	}

	@Override
	public final Object getItem(int position)
	{
		return YunMapActivity.driverList != null ? YunMapActivity.driverList.get(position) : null;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		DriverViewHolder holder = null;

		// A recycled view is reused only when its tag holds a DriverViewHolder; otherwise the row
		// is inflated and all seven views are looked up once.
		if ((null == convertView) || !(convertView.getTag() instanceof DriverViewHolder))
		{
			convertView = inflater.inflate(R.layout.driver_list_adapter, null);
			holder = new DriverViewHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.driverYear = (TextView) convertView.findViewById(R.id.txt_driveryear);
			holder.nativePlace = (TextView) convertView.findViewById(R.id.txt_native);
			holder.distance = (TextView) convertView.findViewById(R.id.txt_distance);
			holder.status = (TextView) convertView.findViewById(R.id.txt_status);
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.star = (ImageView) convertView.findViewById(R.id.iv_star);
			convertView.setTag(holder);
		}
		else
		{
			holder = (DriverViewHolder) convertView.getTag();
		}

		DriverInfo item = YunMapActivity.driverList.get(position);
		holder.name.setText(item.getName());
		// Counts whole years since the first licence date. Results of zero or less show as 1, so a
		// driver licensed a few months ago reads "1年".
		int driverYear = StringUtils.yearsSince(item.getFirstLicenseDate());
		if (driverYear <= 0)
		{
			driverYear = 1;
		}
		holder.driverYear.setText(driverYear + "年");
		holder.nativePlace.setText(item.getNativePlace());
		holder.distance.setText(AppUtils.formatDistance(activity.app.getAddrInfo(),
				new GeoPoint((int) (item.getLat() * 1E6), (int) (item.getLng() * 1E6))));
		holder.star.setImageResource(AppUtils.getBigStarImage(item.getLevel()));

		// Work status 0 shows green text; every other value shows red.
		switch (item.getWorkStatus())
		{
		case 0:
			holder.status.setTextColor(activity.app.getResources().getColor(R.color.green));
			holder.status.setText("空闲");
			break;
		default:
			holder.status.setTextColor(activity.app.getResources().getColor(R.color.red));
			holder.status.setText("服务中");
			break;
		}

		// The default photo is set first, so a recycled row does not keep the previous driver's
		// photo while the new one loads, or when this driver has no photo URI.
		holder.photo.setImageResource(R.drawable.driver_photo_default);
		if (!StringUtils.isEmpty(item.getPhotoURI()))
		{
			String uri = item.getPhotoURI();
			if (!uri.contains("http://") && !uri.contains("https://"))
			{
				uri = "http://" + item.getPhotoURI();
			}
			activity.imageLoader.displayImage(uri, holder.photo);
		}

		// A new listener is set on every bind and replaces the earlier one, so a recycled row
		// always reports its current position.
		convertView.setOnClickListener(new DriverItemClickListener(this, position));

		return convertView;
	}
}
