package com.telbetro.mobile.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The error paths every request rests on: a failed connection and a cancelled request.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	/**
	 * Created only by the cancel test; the failed-connection test stops nothing.
	 */
	private StubServer server;
	private final List<Object[]> replies = new ArrayList<Object[]>();

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private HttpRequest cityServiceRequest() {
		Application app = RuntimeEnvironment.getApplication();
		HttpRequest request = new CustomerHttpClient(app);
		request.setUrl("http://cityservice1.alpha.example/cityservice/url", HttpMethod.POST);
		request.addParam("cityName", "北京市");
		// Each reply is stored as status, session id and body, in that order; the tests read index
		// 0 and index 2.
		request.setCallback((status, sessionId, body) -> replies.add(new Object[] { status, sessionId, body }));
		return request;
	}

	@Test
	public void aFailedConnectionAnswersOnceWithNoStatusAndNoBody() throws Exception {
		int closedPort;
		// Binding to port 0 takes a free port, and closing the socket at once leaves nothing
		// listening on it, so the connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// The request goes out through the JVM's HTTP proxy setting, here the closed port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		cityServiceRequest().execute();
		TestApp.waitFor(() -> replies.size() > 0);
		assertEquals(1, replies.size());
		assertTrue((Integer) replies.get(0)[0] != 200);
		assertNull(replies.get(0)[2]);
	}

	@Test
	public void aCancelledRequestNeverCallsBack() throws Exception {
		server = TestApp.startServer();
		HttpRequest cancelled = cityServiceRequest();
		cancelled.execute();
		// Cancelled straight after execute, before the main looper has run anything for it.
		cancelled.cancel();
		HttpRequest answered = cityServiceRequest();
		answered.execute();
		TestApp.waitFor(() -> replies.size() > 0);
		// Gives a late reply from the cancelled request time to arrive before the count is
		// checked.
		Thread.sleep(300);
		TestApp.waitFor(() -> true);
		assertEquals(1, replies.size());
		assertEquals(200, replies.get(0)[0]);
	}
}
