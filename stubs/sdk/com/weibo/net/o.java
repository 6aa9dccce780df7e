// Stand-in for the Sina Weibo SDK, written from the app's calls, with its short class names as the app writes them: nothing reaches a host.
package com.weibo.net;

/**
 * Stand-in for the Sina Weibo SDK's request helpers (the name o is the one the app writes).
 */
public class o {

	/** Sets the request signer; the stand-in signs nothing, so it keeps none. */
	public static void a(g signer) {
	}
}
