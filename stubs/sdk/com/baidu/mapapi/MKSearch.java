// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.StubPosition;

/**
 * Stand-in for the Baidu map SDK's search, without network: it answers from its input, the set
 * city (stub.location.city) and the places in places.txt beside this class. Each answer goes to
 * the listener bound by {@link #init} at the time of the answer, on the main thread, unless that
 * listener is null or the engine is stopped by then.
 */
public class MKSearch {
	/** How near, in metres, a place must be to give its district, street and name to an address. */
	private static final double NEAR_METRES = 3000;
	private static List<Place> places;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BMapManager mapManager;
	private MKSearchListener listener;

	/** Binds the listener; null means no callbacks. */
	public boolean init(BMapManager mapManager, MKSearchListener listener) {
		this.mapManager = mapManager;
		this.listener = listener;
		return true;
	}

	/**
	 * Answers with the point, the set city and, from the nearest place of that city within 3 km,
	 * its district, street and the place itself as the only entry of poiList.
	 */
	public int reverseGeocode(GeoPoint point) {
		final MKAddrInfo info = new MKAddrInfo();
		info.geoPt = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
		info.addressComponents = new MKGeocoderAddressComponent();
		info.addressComponents.city = StubPosition.city();
		info.addressComponents.district = "";
		info.addressComponents.street = "";
		info.poiList = new ArrayList<MKPoiInfo>();
		Place nearest = null;
		double nearestMetres = NEAR_METRES;
		for (Place place : places()) {
			double metres = metres(point, place.point);
			if (place.city.equals(info.addressComponents.city) && metres <= nearestMetres) {
				nearest = place;
				nearestMetres = metres;
			}
		}
		// District, street and poiList stay empty unless a place of the set city in places.txt
		// lies within 3 km. The Baidu service fills them from its own map data instead.
		if (nearest != null) {
			info.addressComponents.district = nearest.district;
			info.addressComponents.street = nearest.street;
			info.poiList.add(nearest.toPoi());
		}
		info.strAddr = info.addressComponents.city + info.addressComponents.district
				+ info.addressComponents.street;
		answer(new Answer() {
			@Override
			public void to(MKSearchListener listener) {
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	/** Answers with the places of the city whose name holds the keyword, or null if there are none. */
	public int poiSearchInCity(String city, String keyword) {
		ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (Place place : places()) {
			if (place.city.equals(city) && place.name.contains(keyword)) {
				found.add(place.toPoi());
			}
		}
		final MKPoiResult result = found.isEmpty() ? null : new MKPoiResult(found);
		answer(new Answer() {
			@Override
			public void to(MKSearchListener listener) {
				listener.onGetPoiResult(result, 0, 0);
			}
		});
		return 0;
	}

	/** Answers with one plan of one route as long as the straight line between the two points. */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		// The length is the straight line between the two points, rounded to whole metres. A
		// driving route from the Baidu SDK follows the roads, so it is usually longer than this.
		MKRoute route = new MKRoute((int) Math.round(metres(start.pt, end.pt)));
		final MKDrivingRouteResult result = new MKDrivingRouteResult(Collections.singletonList(
				new MKRoutePlan(Collections.singletonList(route))));
		answer(new Answer() {
			@Override
			public void to(MKSearchListener listener) {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}

	private interface Answer {
		void to(MKSearchListener listener);
	}

	private void answer(final Answer answer) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && (mapManager == null || mapManager.started)) {
					answer.to(listener);
				}
			}
		});
	}

	/** Great-circle distance in metres. */
	private static double metres(GeoPoint from, GeoPoint to) {
		double lat1 = Math.toRadians(from.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(to.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians((to.getLongitudeE6() - from.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static synchronized List<Place> places() {
		if (places == null) {
			List<Place> read = new ArrayList<Place>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					MKSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					if (!line.isEmpty() && !line.startsWith("#")) {
						read.add(new Place(line.split("\\|")));
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			places = read;
		}
		return places;
	}

	/** A line of places.txt: city|district|street|name|latitude|longitude. */
	private static final class Place {
		final String city;
		final String district;
		final String street;
		final String name;
		final GeoPoint point;

		Place(String[] fields) {
			city = fields[0];
			district = fields[1];
			street = fields[2];
			name = fields[3];
			point = new GeoPoint((int) Math.round(Double.parseDouble(fields[4]) * 1E6),
					(int) Math.round(Double.parseDouble(fields[5]) * 1E6));
		}

		MKPoiInfo toPoi() {
			MKPoiInfo poi = new MKPoiInfo();
			poi.name = name;
			poi.address = district + street;
			poi.pt = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
			return poi;
		}
	}
}
