package com.telbetro.mobile.common.http;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 网络状态帮助类 (one per process).
 */
public final class NetworkHelper {

	private static NetworkHelper instance;

	private final Context context;

	private NetworkHelper(Context context) {
		// The application context is kept so the single instance does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is used; later contexts are ignored.
	 */
	public static synchronized NetworkHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkHelper(context);
		}
		return instance;
	}

	/**
	 * @return the system ConnectivityManager, or null if there is none
	 */
	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
