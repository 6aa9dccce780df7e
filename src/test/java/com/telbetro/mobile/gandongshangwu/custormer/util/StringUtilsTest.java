package com.telbetro.mobile.gandongshangwu.custormer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void extractJsonUnwrapsAServerReply() throws Exception {
		// The object sits inside a "cb(...);" wrapper that extractJson must strip. UTF-8 keeps the
		// Chinese text intact.
		byte[] reply = "cb({\"result\":true,\"msg\":\"城市\"});".getBytes("UTF-8");
		JSONObject json = new JSONObject(StringUtils.extractJson(reply));
		assertTrue(json.getBoolean("result"));
		assertEquals("城市", json.getString("msg"));
	}

	@Test
	public void formatPriceDropsTheCurrencySymbolAndKeepsTheSign() {
		// The default locale is JVM-wide, so it is restored in finally.
		Locale before = Locale.getDefault();
		try {
			for (Locale locale : new Locale[] { Locale.CHINA, Locale.US }) {
				Locale.setDefault(locale);
				// In both locales: two decimals, a point, no currency symbol and no grouping.
				assertEquals(locale.toString(), "1234.50", StringUtils.formatPrice("1234.5"));
				assertEquals(locale.toString(), "-12.50", StringUtils.formatPrice("-12.5"));
			}
		} finally {
			Locale.setDefault(before);
		}
	}
}
