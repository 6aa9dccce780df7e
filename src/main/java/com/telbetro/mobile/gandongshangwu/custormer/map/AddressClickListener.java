/*
 * When an address bubble in a SearchActivity is tapped, this builds a short address from the
 * reverse-geocode result. It returns that address with the point's E6 latitude and longitude as
 * the activity result, then finishes the activity.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.MKAddrInfo;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.SearchActivity;

final class AddressClickListener implements View.OnClickListener {
	private final MKAddrInfo addressInfo;
	private final Context context;

	@Override
	public void onClick(View view) {
		// Taps are ignored while the bubble still shows the loading placeholder text, and when the
		// context is not a SearchActivity.
		if (!addressInfo.strAddr.equals("正在加载中...")
				&& (context instanceof SearchActivity)) {
			final SearchActivity activity = (SearchActivity) context;
			if (addressInfo.addressComponents != null) {
				String address = addressInfo.addressComponents.district
						+ addressInfo.addressComponents.street;
				if (addressInfo.poiList != null && addressInfo.poiList.size() > 0) {
					address += addressInfo.poiList.get(0).name + " 附近";
				}
				// Concatenating null fields produces the literal text "null", which is stripped
				// here; district null plus street "X" gives "nullX", then "X".
				address = address.replaceAll("null", "").replace("NULL", "");

				activity.resetSearch();
				Intent data = new Intent();
				// Array layout is address, latitude E6, longitude E6 as strings, returned with
				// result code 1; PoiClickListener uses the same layout.
				String[] result = new String[] { address,
						addressInfo.geoPt.getLatitudeE6() + "",
						addressInfo.geoPt.getLongitudeE6() + "" };
				data.putExtra("search_result", result);
				activity.setResult(1, data);
				activity.finish();
			}
		}

	}

	AddressClickListener(BubbleOverlay bubbleOverlay, MKAddrInfo addressInfo, Context context) {
		this.addressInfo = addressInfo;
		this.context = context;
	}
}
