package com.telbetro.mobile.gandongshangwu.custormer.map.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;


/**
 * The location service that the application starts puts the location stand-in's fix into the app's
 * city and position.
 */
public class LocationServiceTest extends ServerTest {

	@After
	public void tearDown() {
		// System properties are JVM-wide; cleared so later tests don't see this fix.
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
		System.clearProperty("stub.location.city");
	}

	@Test
	public void serviceStartedByTheAppReportsTheFix() throws Exception {
		final YunApplication app = (YunApplication) TestApp.startApp().getApplication();
		Intent started;
		do {
			// Other services the app starts are skipped; null means LocationService was never
			// started.
			started = shadowOf(app).getNextStartedService();
			assertNotNull("LocationService not started", started);
		} while (!LocationService.class.getName().equals(started.getComponent().getClassName()));

		// the device has moved on when the system brings the service up
		System.setProperty("stub.location.lat", "39.5");
		System.setProperty("stub.location.lng", "117.25");
		System.setProperty("stub.location.city", "天津市");
		Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
		TestApp.waitFor(() -> "天津市".equals(app.getCityInfo().getCityName()));
		// E6 is degrees times 1,000,000: 39.5 becomes 39500000.
		assertEquals(39500000, app.getAddrInfo().geoPt.getLatitudeE6());
		assertEquals(117250000, app.getAddrInfo().geoPt.getLongitudeE6());

		// and keeps following it: a later move comes with the next periodic fix
		System.setProperty("stub.location.lat", "39.6");
		// Ten seconds of looper time must reach the next periodic fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(39600000, app.getAddrInfo().geoPt.getLatitudeE6());
	}
}
