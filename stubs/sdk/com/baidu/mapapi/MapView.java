// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import stub.StubPosition;

/**
 * Stand-in for the Baidu map SDK's map view. It draws no map tiles: it holds a centre and a zoom
 * level (3 to 18), draws its overlays in list order below its child views, places each child at
 * the projected point of its {@link LayoutParams}, and on the end of a touch asks the overlays,
 * top one first, to take the tap ({@link Overlay#onTap(GeoPoint, MapView)}). It starts centred on
 * the set position (stub.location.*).
 */
public class MapView extends ViewGroup {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 18;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private MKMapViewListener mapViewListener;
	GeoPoint center = new GeoPoint((int) (StubPosition.latitude() * 1E6),
			(int) (StubPosition.longitude() * 1E6));
	int zoomLevel = 12;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/** The stand-in has no zoom buttons of its own. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** Zooming is not animated, so overlays are always drawn. */
	public void setDrawOverlayWhenZooming(boolean on) {
	}

	/** The listener is told after each move or zoom. */
	public void regMapViewListener(BMapManager mapManager, MKMapViewListener listener) {
		mapViewListener = listener;
	}

	/** Centres the map and sets the zoom level, kept within 3 to 18. */
	void moveTo(GeoPoint newCenter, int newZoomLevel) {
		center = newCenter;
		zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoomLevel));
		requestLayout();
		invalidate();
		if (mapViewListener != null) {
			mapViewListener.onMapMoveFinish();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Point at = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				x = params.x;
				y = params.y;
				if (params.point != null) {
					projection.toPixels(params.point, at);
					x += at.x;
					y += at.y;
				}
				if (params.alignment == LayoutParams.BOTTOM_CENTER) {
					x -= width / 2;
					y -= height;
				}
			}
			child.layout(x, y, x + width, y + height);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
			List<Overlay> layers = new ArrayList<Overlay>(overlays);
			for (int i = layers.size() - 1; i >= 0; i--) {
				if (layers.get(i).onTap(point, this)) {
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Where a child view goes: at the projected point shifted by x and y pixels, or, with a null
	 * point, at x and y in the view; aligned with its bottom centre or its top left corner there.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/** Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL. */
		public static final int BOTTOM_CENTER = 81;
		/** Gravity.TOP | Gravity.LEFT. */
		public static final int TOP_LEFT = 51;

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			this(width, height, point, 0, 0, alignment);
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
