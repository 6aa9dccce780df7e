// Stand-in for the Sina Weibo SDK, written from the app's calls, with its short class names as the app writes them: nothing reaches a host.
package com.weibo.net;

import android.os.Bundle;

/**
 * Stand-in for the Sina Weibo SDK's sign-in listener (the name v is the one the app writes).
 */
public interface v {

	/** Sign-in was cancelled. */
	void a();

	/** Sign-in is done; the values hold "access_token" and "expires_in". */
	void a(Bundle values);

	/** The sign-in page failed. */
	void a(e error);

	/** The service refused the sign-in. */
	void a(w error);
}
