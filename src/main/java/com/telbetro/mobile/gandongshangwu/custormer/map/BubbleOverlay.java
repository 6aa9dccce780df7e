/*
 * A Baidu map overlay that shows drivers as floating bubble views and reuses single bubble views
 * for drivers, addresses and POIs. addDriverBubbles appends drivers to driverInfos, adds one
 * inflated bubble per driver to mapView and indexes it in bubbleViews and viewsById, then calls
 * populate so size and createItem see the new drivers. refresh removes every bubble view from the
 * map and empties all three collections. highlightDriver and DriverClickListener both walk
 * YunMapActivity.driverList and find bubbles by driver id, so those ids must match the ones given
 * to addDriverBubbles.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BubbleOverlay extends ItemizedOverlay<OverlayItem> {
	private MapView mapView;
	/**
	 * Item i of the overlay is built from element i of this list in createItem.
	 */
	public List<DriverInfo> driverInfos = new ArrayList<DriverInfo>();
	/**
	 * Every bubble added to mapView is kept here so refresh can take it off the map again.
	 */
	public List<View> bubbleViews = new ArrayList<View>();
	private Context context;
	/**
	 * Bubble per driver id, read directly by DriverClickListener; a second driver with the same id
	 * replaces the first entry here, while both views stay in bubbleViews.
	 */
	HashMap<String, View> viewsById;

	@Override
	protected OverlayItem createItem(int index) {
		// Degrees become E6 integers by multiplying by 1E6 and truncating, e.g. latitude 30.5
		// gives 30500000.
		final DriverInfo driverInfo = driverInfos.get(index);
		final GeoPoint gp = new GeoPoint((int) (driverInfo.getLat() * 1E6),
				(int) (driverInfo.getLng() * 1E6));

		// Title and snippet are empty because all visible text lives in the bubble views.
		final OverlayItem item = new OverlayItem(gp, "", "");
		return item;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		// Reports taps as not handled; clicks are taken by the bubble views' own listeners.
		return false;
	}

	public BubbleOverlay(Context context, MapView mapView) {
		// The overlay gets a null marker drawable; drivers are shown only through the views added
		// to mapView.
		super(ItemizedOverlay.boundCenterBottom(null));
		this.viewsById = new HashMap<String, View>();
		this.context = context;
		this.mapView = mapView;
		// The list is still empty here, so the overlay starts with zero items.
		populate();
	}

	@Override
	public int size() {
		return driverInfos.size();
	}

	/**
	 * Views are removed from mapView before bubbleViews is cleared; clearing first would lose the
	 * references and leave the bubbles on the map. populate runs last so the item count drops to
	 * zero.
	 */
	public void refresh() {
		driverInfos.clear();
		for (View view : bubbleViews) {
			mapView.removeView(view);
		}
		bubbleViews.clear();
		viewsById.clear();
		populate();
	}

	/**
	 * position indexes YunMapActivity.driverList, not driverInfos. That driver gets the pressed
	 * background and is passed to the listener, and every other driver gets the normal one. Work
	 * status 0 means free, and any other value means busy. Null drivers and drivers without a
	 * bubble are skipped, so an out-of-range position highlights nobody and calls no listener.
	 */
	public void highlightDriver(int position,
			OnDriverSelectListener onDriverSelectListener) {
		for (int i = 0; i < YunMapActivity.driverList.size(); i++) {
			DriverInfo driverInfo = YunMapActivity.driverList.get(i);
			if (driverInfo == null) {
				continue;
			}

			View view = viewsById.get(driverInfo.getId());
			if (view == null) {
				continue;
			}

			if (position == i) {
				view.setBackgroundResource(driverInfo.getWorkStatus() == 0 ? R.drawable.bubble_free_pressed
						: R.drawable.bubble_busy_pressed);
				if (onDriverSelectListener != null) {
					onDriverSelectListener.onDriverSelected(driverInfo);
				}
			} else {
				view.setBackgroundResource(driverInfo.getWorkStatus() == 0 ? R.drawable.bubble_free
						: R.drawable.bubble_busy);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void showDriverBubble(GeoPoint geoPoint, Context context, View view,
			String driverName, String driverTelephone) {
		// The view is re-anchored by its bottom center at the driver's coordinates.
		GeoPoint geo = new GeoPoint(geoPoint.getLatitudeE6(),
				geoPoint.getLongitudeE6());
		// 81: bottom center
		mapView.updateViewLayout(view, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, geo,
				MapView.LayoutParams.BOTTOM_CENTER));
		view.setVisibility(View.VISIBLE);
		view.setBackgroundResource(R.drawable.btn_bubble);

		final TextView textView = (TextView) view
				.findViewById(R.id.map_bubble_title);
		textView.setTextSize(15);
		textView.setText("代驾员:" + driverName);
		textView.setTextColor(context.getResources().getColor(R.color.black));

		final ImageView starImageView = (ImageView) view
				.findViewById(R.id.iv_star);
		starImageView.setVisibility(View.GONE);

		TextView phoneTextView = (TextView) view.findViewById(R.id.my_phone);
		// The phone row stays hidden, although its text is still filled in.
		phoneTextView.setVisibility(View.GONE);
		phoneTextView.setText("手  机:" + driverTelephone);
		phoneTextView.setTextSize(15);
		phoneTextView.setTextColor(context.getResources().getColor(
				R.color.black));

		TextView addressTextView = (TextView) view
				.findViewById(R.id.my_address);
		addressTextView.setVisibility(View.VISIBLE);
		// Distance is measured from the address stored in YunApplication to the driver's point.
		addressTextView
				.setText("距  离:"
						+ AppUtils
								.formatDistance(
										((YunApplication) context
												.getApplicationContext())
												.getAddrInfo(), geoPoint));
		addressTextView.setTextSize(15);
		addressTextView.setTextColor(context.getResources().getColor(
				R.color.black));
	}

	/**
	 * Fills the bubble with an address. The loading placeholder text is shown as is; otherwise the
	 * text is district plus street, or the whole address string when there are no components, plus
	 * the first POI name and " 附近". This matches the text AddressClickListener returns on a tap.
	 */
	@SuppressWarnings("deprecation")
	public void showAddressBubble(MKAddrInfo mkAddrInfo, Context context,
			View view) {
		GeoPoint geoPoint = new GeoPoint(mkAddrInfo.geoPt.getLatitudeE6(),
				mkAddrInfo.geoPt.getLongitudeE6());
		mapView.updateViewLayout(view, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				geoPoint, MapView.LayoutParams.BOTTOM_CENTER));
		view.setVisibility(View.VISIBLE);
		view.setBackgroundResource(R.drawable.btn_bubble);

		final TextView textView = (TextView) view
				.findViewById(R.id.map_bubble_title);
		textView.setTextSize(15);
		if (mkAddrInfo.strAddr.equals("正在加载中...")) {
			textView.setText(mkAddrInfo.strAddr);
		} else {
			// Without address components the whole address text is shown.
			String address = mkAddrInfo.addressComponents == null ? mkAddrInfo.strAddr
					: mkAddrInfo.addressComponents.district + mkAddrInfo.addressComponents.street;
			// District "A", street "B" and first POI "C" give "ABC 附近".
			if (mkAddrInfo.poiList != null && mkAddrInfo.poiList.size() > 0) {
				address += mkAddrInfo.poiList.get(0).name + " 附近";
			}
			// Missing parts concatenated as "null" are removed from the displayed text.
			address = address.replaceAll("null", "").replaceAll("NULL", "");
			textView.setText(address);
		}
		textView.setTextColor(context.getResources().getColor(R.color.black));

		final ImageView starImageView = (ImageView) view
				.findViewById(R.id.iv_star);
		starImageView.setVisibility(View.GONE);

		// Address and phone rows belong to driver bubbles only, so they are hidden here.
		view.findViewById(R.id.my_address).setVisibility(View.GONE);
		view.findViewById(R.id.my_phone).setVisibility(View.GONE);

		view.setOnClickListener(new AddressClickListener(this, mkAddrInfo,
				context));
	}

	/**
	 * Shows the POI's address followed by its name with "null" removed; an address of null and the
	 * name "Station" give "Station". A tap returns the POI through PoiClickListener.
	 */
	@SuppressWarnings("deprecation")
	public void showPoiBubble(MKPoiInfo poi, Context context, View view) {
		GeoPoint geoPoint = new GeoPoint(poi.pt.getLatitudeE6(),
				poi.pt.getLongitudeE6());
		mapView.updateViewLayout(view, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				geoPoint, MapView.LayoutParams.BOTTOM_CENTER));
		view.setVisibility(View.VISIBLE);
		view.setBackgroundResource(R.drawable.btn_bubble);

		final TextView textView = (TextView) view
				.findViewById(R.id.map_bubble_title);
		textView.setTextSize(15);
		textView.setTextColor(context.getResources().getColor(R.color.black));
		String address = poi.address + poi.name;
		address = address.replaceAll("null", "").replaceAll("NULL", "");
		textView.setText(address);
		textView.setTextColor(context.getResources().getColor(R.color.black));

		final ImageView starImageView = (ImageView) view
				.findViewById(R.id.iv_star);
		starImageView.setVisibility(View.GONE);

		view.findViewById(R.id.my_address).setVisibility(View.GONE);
		view.findViewById(R.id.my_phone).setVisibility(View.GONE);

		view.setOnClickListener(new PoiClickListener(this, context, poi));
	}

	/**
	 * Appends to what is already shown; call refresh first to replace the drivers. The same
	 * selectedPosition is passed to every click listener. When onDriverSelectListener is null, no
	 * click handler is attached.
	 */
	public void addDriverBubbles(List<DriverInfo> drivers, int selectedPosition,
			OnDriverSelectListener onDriverSelectListener) {
		for (final DriverInfo driverInfo : drivers) {
			driverInfos.add(driverInfo);
			View view = LayoutInflater.from(this.context).inflate(
					R.layout.map_bubble, null);
			GeoPoint geoPoint = new GeoPoint((int) (driverInfo.getLat() * 1E6),
					(int) (driverInfo.getLng() * 1E6));
			// Each bubble is anchored by its bottom center at the driver's E6 coordinates.
			mapView.addView(view, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
					geoPoint, MapView.LayoutParams.BOTTOM_CENTER));
			view.setVisibility(View.VISIBLE);

			final TextView textView = (TextView) view
					.findViewById(R.id.map_bubble_title);
			final ImageView starImageView = (ImageView) view
					.findViewById(R.id.iv_star);
			textView.setTextSize(12);
			view.findViewById(R.id.my_address).setVisibility(View.GONE);
			view.findViewById(R.id.my_phone).setVisibility(View.GONE);

			// The star image is chosen from the driver's level.
			int imageStar = AppUtils.getStarImage(driverInfo.getLevel());
			starImageView.setImageResource(imageStar);
			textView.setText(driverInfo.getName());
			if (driverInfo.getWorkStatus() == 0) {
				view.setBackgroundResource(R.drawable.bubble_free);
			} else {
				view.setBackgroundResource(R.drawable.bubble_busy);
			}

			if (onDriverSelectListener != null) {
				view.setOnClickListener(new DriverClickListener(this, view,
						driverInfo, onDriverSelectListener, selectedPosition));
			}
			// This registration is what lets highlightDriver and DriverClickListener find the
			// bubble by driver id.
			viewsById.put(driverInfo.getId(), view);
			bubbleViews.add(view);
		}

		// populate is called once after all drivers are added, so the overlay item count matches
		// driverInfos.
		populate();
	}

}
