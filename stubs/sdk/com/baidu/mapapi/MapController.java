// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's map controller: moves and zooms its {@link MapView} at once
 * (no animation), which tells the view's {@link MKMapViewListener}.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.moveTo(point, mapView.zoomLevel);
	}

	public void setZoom(int zoomLevel) {
		mapView.moveTo(mapView.center, zoomLevel);
	}

	public void zoomIn() {
		setZoom(mapView.zoomLevel + 1);
	}

	public void zoomOut() {
		setZoom(mapView.zoomLevel - 1);
	}
}
