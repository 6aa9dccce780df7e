package com.telbetro.mobile.gandongshangwu.custormer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.time.LocalDate;

import com.google.gson.Gson;
import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.CityInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


/**
 * The splash's city-info cache: the city saved today is used as it is, an older one makes the
 * splash ask the city service again and save the answer for today.
 */
public class MainActivityTest extends ServerTest {
	@Test
	public void cityInfoIsReusedOnlyOnTheDayItWasSaved() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// LocalDate.toString gives the yyyy-MM-dd form, the form the save time is compared in.
		String today = LocalDate.now().toString();
		// Saved yesterday: the splash must ask the city service and must not use the cached URL.
		prefs.edit().putString("telbetro_city_info", city(LocalDate.now().minusDays(1).toString())).commit();
		TestApp.startApp();
		assertNotEquals("http://cached.example", ServiceConfig.currentServiceUrl);
		CityInfo saved = new Gson().fromJson(prefs.getString("telbetro_city_info", ""), CityInfo.class);
		assertEquals(today, saved.getSaveTime());
		// The fresh answer is saved under today's date with the URL now in use.
		assertEquals(ServiceConfig.currentServiceUrl, saved.getServiceUrl());

		// Saved today: the second start takes the cached URL without asking.
		prefs.edit().putString("telbetro_city_info", city(today)).commit();
		TestApp.startApp();
		assertEquals("http://cached.example", ServiceConfig.currentServiceUrl);
	}

	private static String city(String saveTime) {
		CityInfo city = new CityInfo();
		city.setCityName("北京市");
		city.setServiceUrl("http://cached.example");
		city.setSaveTime(saveTime);
		return new Gson().toJson(city);
	}
}
