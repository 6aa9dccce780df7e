/*
 * Itemized map overlay holding at most one marker item, drawn with the given icon, that reports
 * taps back to MapOverlayManager with its current MarkerType. The item list backs createItem and
 * size, and populate runs after every change so the base overlay rereads them.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;

public final class MarkerOverlay extends ItemizedOverlay<OverlayItem> {
	
	/**
	 * Starts as normal and then takes the type passed to the last setItem.
	 */
	private MarkerType type = MarkerType.normal; // 当前overlay的类型
	private MapOverlayManager listener;
	private Drawable icon;
	private List<OverlayItem> items = new ArrayList<OverlayItem>();
	
	public MarkerOverlay(final Drawable defaultMarker, final MapOverlayManager listener) {
		super(ItemizedOverlay.boundCenterBottom(defaultMarker));
		this.icon = defaultMarker;
		this.listener = listener;
		this.populate();
	}

	public final void clearItems(){
		items.clear();
		populate();
	}
	
	public final void setItem(final OverlayItem point, final MarkerType type) {
		items.clear();
		items.add(point);
		this.type = type;
		populate();
	}

	@Override
	public final OverlayItem createItem(final int i) {
		// Returns null for an index past the end, which MapOverlayManager relies on to detect an
		// empty marker.
		return (items != null && items.size() > i)? items.get(i) : null;
	}

	@Override
	public final int size() {
		return items.size();
	}
	
    @Override
    public final void draw(Canvas canvas, MapView mapView, boolean shadow){
        //注意绘制的顺序
    	Projection projection = mapView.getProjection();
		// Titles are drawn in blue at size 15, 30 pixels left of each item's screen point, before
		// the base class draws the markers.
		for (int index = size() - 1; index >= 0; index--) {
			OverlayItem overLayItem = getItem(index); // 得到给定索引的item
			String title = overLayItem.getTitle();
			// 把地理坐标转换为屏幕坐标
			Point point = projection.toPixels(overLayItem.getPoint(), null);
			// 在应该标注的地方写上文字
			Paint paintGeoPoint = new Paint();
			paintGeoPoint.setColor(Color.BLUE);
			paintGeoPoint.setTextSize(15);
			canvas.drawText(title, (float) (point.x - 30), point.y,
					paintGeoPoint);
		}
        //绘制每个Item
        super.draw(canvas, mapView, shadow);
        //调整一个drawable边界，使得（0，0）是这个drawable底部最后一行中心的一个像素
        boundCenterBottom(icon);
    }

	@Override
	protected final boolean onTap(final int i) {
		// Focuses the tapped item, then lets the manager show the bubble for this marker's type.
		setFocus(items.get(i));
		listener.setCurrentType(this.type);
		return true;
	}

		@Override
	public final boolean onTap(final GeoPoint geoPoint, final MapView mapView) {
		return super.onTap(geoPoint, mapView);
	}
	
}
