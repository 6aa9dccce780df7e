// Stand-in for the Sina Weibo SDK, written from the app's calls, with its short class names as the app writes them: nothing reaches a host.
package com.weibo.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Sina Weibo SDK's request parameters (the name x is the one the app writes).
 */
public class x {
	final Map<String, String> values = new LinkedHashMap<String, String>();

	/** Adds a parameter. */
	public void a(String key, String value) {
		values.put(key, value);
	}
}
