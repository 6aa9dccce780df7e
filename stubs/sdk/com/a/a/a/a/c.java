// Stand-in for the analytics SDK, written from the app's calls: nothing is sent.
package com.a.a.a.a;

import android.content.Context;

import com.stats.mobile.analytics.agent.PageStatistics;

/**
 * Stand-in for the analytics SDK's agent (the name com.a.a.a.a.c is the one the app writes): page
 * resume and pause and events, kept in memory by {@link PageStatistics}; nothing is sent.
 */
public final class c {

	private c() {
	}

	/** A page is resumed. */
	public static void a(Context context) {
		PageStatistics.onResume(context);
	}

	/** A page is paused. */
	public static void b(Context context) {
		PageStatistics.onPause(context);
	}

	/** An event happened count times. */
	public static void a(Context context, String eventId, long count) {
		PageStatistics.onEvent(context, eventId, count);
	}
}
