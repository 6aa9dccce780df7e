// Stand-in for the Sina Weibo SDK, written from the app's calls, with its short class names as the app writes them: nothing reaches a host.
package com.weibo.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Sina Weibo SDK's client (the name r is the one the app writes): the API base
 * URL, the shared instance with its access token, and sign-in. Nothing here reaches a host.
 */
public class r {
	/** Base URL of the API, to which the app appends the method path. */
	public static String a = "https://api.weibo.com/2/";

	private static r instance;
	private a accessToken;

	/** The shared client. */
	public static synchronized r a() {
		if (instance == null) {
			instance = new r();
		}
		return instance;
	}

	/** Sets the app key and secret; the stand-in signs nothing, so it keeps neither. */
	public static void a(String appKey, String appSecret) {
	}

	/** Sets the access token. */
	public void a(a accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Sign-in: answers the listener on the main thread with
	 * {@link v#a(Bundle)}, the bundle holding a token made here as "access_token" and its lifetime
	 * in seconds, 86400, as "expires_in".
	 */
	public void a(Context context, final v listener) {
		final Bundle values = new Bundle();
		values.putString("access_token", "stub-" + UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "86400");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(values);
			}
		});
	}
}
