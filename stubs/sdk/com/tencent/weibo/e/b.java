// Stand-in for the Tencent Weibo SDK, written from the app's calls, with its short class names as the app writes them: nothing reaches a host.
package com.tencent.weibo.e;

import java.io.Serializable;
import java.util.UUID;

/**
 * Stand-in for the Tencent Weibo SDK's OAuth 1 state (the name b is the one the app writes): a
 * request token made here, and the verifier that the authorize page gives back. Serializable, as
 * the app passes it between activities.
 */
public class b implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String token = UUID.randomUUID().toString().replace("-", "");
	private String verifier;

	/** The request token, for the authorize page's oauth_token parameter. */
	public String e() {
		return token;
	}

	/** Sets the verifier from the authorize page. */
	public void e(String verifier) {
		this.verifier = verifier;
	}
}
