// Stand-in for the Sina Weibo SDK, written from the app's calls, with its short class names as the app writes them: nothing reaches a host.
package com.weibo.net;

/**
 * Stand-in for the Sina Weibo SDK's request signer (the name g is the one the app writes), set
 * through {@link o#a(g)}. The stand-in signs nothing.
 */
public class g {
}
