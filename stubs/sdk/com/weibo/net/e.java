// Stand-in for the Sina Weibo SDK, written from the app's calls, with its short class names as the app writes them: nothing reaches a host.
package com.weibo.net;

/**
 * Stand-in for the Sina Weibo SDK's sign-in page error (the name e is the one the app writes).
 */
public class e extends Exception {
}
