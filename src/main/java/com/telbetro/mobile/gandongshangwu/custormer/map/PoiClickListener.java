/*
 * When a POI bubble is tapped, this returns the POI's address and name with E6 coordinates to the
 * SearchActivity under "search_result" with result code 1, then finishes it. It uses the same
 * array layout as AddressClickListener.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.MKPoiInfo;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.SearchActivity;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class PoiClickListener implements View.OnClickListener {
	private final MKPoiInfo poiInfo;
	private final Context context;

	@Override
	public void onClick(View view) {
		// The context must be a SearchActivity; the cast is unchecked.
		final SearchActivity activity = (SearchActivity) context;
		Intent data = new Intent();
		String text = poiInfo.address + poiInfo.name;
		if (!StringUtils.isEmpty(text)) {
			// Null fields concatenate as "null" and are removed, so address null with name "Park"
			// yields "Park".
			text = text.replaceAll("null", "").replace("NULL", "");
		}
		String[] result = new String[] { text,
				poiInfo.pt.getLatitudeE6() + "", poiInfo.pt.getLongitudeE6() + "" };
		data.putExtra("search_result", result);
		activity.setResult(1, data);
		activity.finish();
	}

	PoiClickListener(BubbleOverlay bubbleOverlay, Context context, MKPoiInfo poiInfo) {
		this.context = context;
		this.poiInfo = poiInfo;
	}
}
