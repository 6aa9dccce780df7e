package com.telbetro.mobile.gandongshangwu.custormer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Base of the tests that talk to the stand-in server: it runs for each test, reached through the
 * JVM proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// A new server on a free port for every test; the proxy setting is repointed, so no test
		// reaches an earlier test's server.
		server = TestApp.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
