// Stand-in for the Sina Weibo SDK, written from the app's calls, with its short class names as the app writes them: nothing reaches a host.
package com.weibo.net;

import java.io.IOException;

/**
 * Stand-in for the Sina Weibo SDK's request listener, named in the SDK's style: the outcome of a
 * request sent through {@link b}, given on the request's own thread, not the main thread.
 */
public interface p {

	/** The reply, a JSON object. */
	void onComplete(String response);

	/** The request could not be sent. */
	void onIOException(IOException e);

	/** The service refused the request. */
	void onError(w e);
}
