// Stand-in for the analytics SDK, written from the app's calls: nothing is sent.
package com.stats.mobile.analytics.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics SDK's page and event statistics. It sends nothing: each call is kept
 * in memory as a line in {@link #records}, such as "resume MainActivity" or
 * "event createOrder: SUCCESS 1". The app imports it under this one package.
 */
public final class PageStatistics {
	/** The calls so far, oldest first. */
	public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

	private PageStatistics() {
	}

	public static void onResume(Context context) {
		records.add("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		records.add("pause " + context.getClass().getSimpleName());
	}

	public static void onPageResume(Context context) {
		records.add("pageResume " + context.getClass().getSimpleName());
	}

	public static void onPagePause(Context context) {
		records.add("pagePause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, long count) {
		records.add("event " + eventId + " " + count);
	}
}
