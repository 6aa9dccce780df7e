package com.telbetro.mobile.gandongshangwu.custormer;

import static org.junit.Assert.assertTrue;

import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;

import org.junit.Test;


/**
 * Starts the app from its launcher against the stand-in server, as the README's start command
 * does, and prints the screen it reaches.
 */
public class AppStartTest extends ServerTest {
	@Test
	public void launcherReachesTheHomeMapWithNearbyDrivers() throws Exception {
		// startApp clears the static driver list first, so the count below holds only this start's
		// drivers.
		YunMapActivity map = TestApp.startApp();
		YunApplication app = (YunApplication) map.getApplication();
		System.out.println("reached " + map.getClass().getSimpleName() + " in "
				+ app.getCityInfo().getCityName() + " with " + YunMapActivity.driverList.size() + " drivers nearby");
		assertTrue(YunMapActivity.driverList.size() > 0);
		// the session id comes from the city service's cookie
		assertTrue(app.getUserInfo().getSessionId().length() > 8);
	}
}
