// Stand-in for the Sina Weibo SDK, written from the app's calls, with its short class names as the app writes them: nothing reaches a host.
package com.weibo.net;

/**
 * Stand-in for the Sina Weibo SDK's access token (the name a is the one the app writes): the token,
 * the app secret and the token's lifetime in seconds.
 */
public class a {
	private final String token;
	private final String secret;
	private String expiresIn;

	public a(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	/** Sets the lifetime in seconds. */
	public void a(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
