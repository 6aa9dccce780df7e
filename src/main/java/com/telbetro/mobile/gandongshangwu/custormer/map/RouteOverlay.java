/*
 * Draws an order's route as a translucent embossed blue path through the projected points and asks
 * MapOverlayManager to place markers. A single point shows only the start marker. Longer lists
 * draw the path, then put the start marker at the first point and a car or end marker at the last
 * point, depending on order status. setPoints swaps the list used by the next draw.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map;

import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.device.DeviceUtil;

import java.util.List;

public final class RouteOverlay extends Overlay {
	/**
	 * While this is null, draw renders nothing.
	 */
	private List<GeoPoint> points;
	private YunApplication app;
	private MapOverlayManager callback;
	private OrderInfo order;

	public void setPoints(List<GeoPoint> points) {
		this.points = points;
	}

	public RouteOverlay(List<GeoPoint> points, MapOverlayManager callback,
			YunApplication app, OrderInfo order) {
		this.points = points;
		this.callback = callback;
		this.app = app;
		this.order = order;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (points != null) {
			if (points.size() == 1) {
				// a single point: only show the start marker
				callback.showStartMarker(points.get(0));
			} else {
				// draw route
				final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setAntiAlias(true);
				paint.setDither(true);
				// Alpha 135 of 255 over a blue stroke, so the map stays visible under the route.
				paint.setARGB(135, 17, 146, 214);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setStrokeWidth(13);
				// The light comes from direction (1,1,1), with ambient 0.4, specular 10 and blur
				// radius 8.2, giving a raised look.
				EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 },
						0.4f, 10, 8.2f);
				paint.setMaskFilter(embossMaskFilter);
				final Projection projection = mapView.getProjection();
				final Point startPoint = new Point();
				projection.toPixels(points.get(0), startPoint);
				final Path path = new Path();
				path.moveTo(startPoint.x, startPoint.y);
				final int maxWidth = DeviceUtil.getScreenWidth(app);
				final int maxHeight = DeviceUtil.getScreenHeight(app);
				// With a 720×1280 screen, deltaWidth is -730 and deltaHeight is 1290.
				final int deltaWidth = 0 - maxWidth - 10;
				final int deltaHeight = maxHeight + 10;

				for (int i = 1, count = points.size(); i < count; i++) {
					final GeoPoint point = points.get(i);
					final Point toPoint = new Point();
					projection.toPixels(point, toPoint);
					// Points with x below deltaWidth or y above deltaHeight are skipped, and the
					// path joins the kept points on either side directly. There is no upper bound
					// on x and no lower bound on y.
					if ((toPoint.x >= deltaWidth) && (toPoint.y <= deltaHeight)) {
						path.lineTo(toPoint.x, toPoint.y);
					}
				}
				canvas.drawPath(path, paint);

				// add the start point
				callback.showStartMarker(points.get(0));
				// Status 2 puts the car marker at the last point, and any higher status puts the
				// end marker there. Lower statuses get neither.
				if (order.getStatus() == 2) {
					callback.showCarMarker(points.get(points.size() - 1));
				} else if (order.getStatus() > 2) {
					callback.showEndMarker(points.get(points.size() - 1));
				}
			}
		}
	}
}
