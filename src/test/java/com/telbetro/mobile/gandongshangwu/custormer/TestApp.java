package com.telbetro.mobile.gandongshangwu.custormer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import com.telbetro.mobile.gandongshangwu.custormer.activity.MainActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * Test helpers: the stand-in server reached through the JVM proxy setting, and the main looper
 * run until the app has done what a test waits for.
 */
public final class TestApp {

	private TestApp() {
	}

	/** Starts the stand-in server on a free port and points the JVM's HTTP proxy at it. */
	public static StubServer startServer() throws Exception {
		// Port 0 lets the system choose a free port.
		StubServer server = StubServer.start(0);
		// Whatever host the app's URLs name, every request it sends through the JVM's HTTP proxy
		// ends at this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** POSTs a form straight to the stand-in server (as the driver's side or another device would) and returns its reply. */
	public static String post(StubServer server, String path, String form) throws Exception {
		// NO_PROXY skips the proxy setting and addresses the server directly by its port.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path)
				.openConnection(Proxy.NO_PROXY);
		// Output makes HttpURLConnection send a POST; a null form sends an empty body.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write((form == null ? "" : form).getBytes(StandardCharsets.UTF_8));
		}
		// HttpURLConnection throws here for a status of 400 or more, so an error reply fails the
		// test instead of being returned.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** {@link #post}, the reply read as JSON. */
	public static JSONObject postJson(StubServer server, String path, String form) throws Exception {
		return new JSONObject(post(server, path, form));
	}

	/** A form body of name and value pairs, the values URL-encoded. */
	public static String form(String... pairs) throws Exception {
		StringBuilder body = new StringBuilder();
		// Pairs come as name, value; an odd count throws on the last name. Only values are
		// encoded: form("a", "x y", "b", "1") gives "a=x+y&b=1".
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		return body.toString();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// A condition that already holds returns at once without running the looper.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Runs the tasks posted to the main thread; the sleep lets the background HTTP calls
			// move on between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Starts the app from its launcher and returns the home map once its nearby drivers are shown. */
	public static YunMapActivity startApp() throws Exception {
		// driverList is static and outlives each start and test; cleared, the wait below can only
		// end on this start's drivers.
		YunMapActivity.driverList.clear();
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		YunMapActivity map = follow(splash, YunMapActivity.class);
		waitFor(() -> YunMapActivity.driverList.size() > 0);
		return map;
	}

	/** Waits until the activity starts another, checks its class and brings it up, in front, with that intent. */
	public static <T extends Activity> T follow(final Activity from, Class<T> type) throws Exception {
		final Intent[] next = new Intent[1];
		// Each getNextStartedActivity call removes the intent it returns, so the one found is kept
		// in the array.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(next[0].getComponent());
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		// Built from that intent, so the activity sees the extras the previous one put in.
		return Robolectric.buildActivity(type, next[0]).setup().windowFocusChanged(true).get();
	}
}
