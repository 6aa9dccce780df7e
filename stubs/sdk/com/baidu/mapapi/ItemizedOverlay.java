// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's overlay of marked points: {@link #populate()} reads the items
 * from the subclass and keeps them; they are drawn with the default marker and hit-tested on taps.
 * The constructor calls no overridable method, so subclass fields may still be unset then.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	/** How near, in pixels, a tap must be to an item when there is no marker to test against. */
	private static final int TAP_RADIUS = 16;

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the bounds so that the bottom centre of the marker sits on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		if (marker != null) {
			int width = marker.getIntrinsicWidth();
			int height = marker.getIntrinsicHeight();
			marker.setBounds(-width / 2, -height, width - width / 2, 0);
		}
		return marker;
	}

	protected abstract Item createItem(int index);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0, count = size(); i < count; i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int index) {
		return items.get(index);
	}

	/** The focused item is drawn above the others. */
	public void setFocus(Item item) {
		focus = item;
	}

	/** Called with the index of the item that a tap hit. */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(point, null);
		Point at = new Point();
		Rect bounds = defaultMarker == null ? null : defaultMarker.getBounds();
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			if (item == null) {
				continue;
			}
			projection.toPixels(item.getPoint(), at);
			int dx = tap.x - at.x;
			int dy = tap.y - at.y;
			boolean hit = (bounds == null || bounds.isEmpty())
					? Math.abs(dx) <= TAP_RADIUS && Math.abs(dy) <= TAP_RADIUS
					: bounds.contains(dx, dy);
			if (hit) {
				return onTap(i);
			}
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (defaultMarker == null) {
			return;
		}
		for (Item item : items) {
			if (item != null && item != focus) {
				drawMarker(canvas, mapView, item);
			}
		}
		if (focus != null && items.contains(focus)) {
			drawMarker(canvas, mapView, focus);
		}
	}

	private void drawMarker(Canvas canvas, MapView mapView, Item item) {
		Point at = mapView.getProjection().toPixels(item.getPoint(), null);
		canvas.save();
		canvas.translate(at.x, at.y);
		defaultMarker.draw(canvas);
		canvas.restore();
	}
}
