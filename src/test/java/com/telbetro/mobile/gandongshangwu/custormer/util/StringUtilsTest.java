package com.telbetro.mobile.gandongshangwu.custormer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void extractJsonUnwrapsAServerReply() throws Exception {
		byte[] reply = "cb({\"result\":true,\"msg\":\"城市\"});".getBytes("UTF-8");
		JSONObject json = new JSONObject(StringUtils.extractJson(reply));
		assertTrue(json.getBoolean("result"));
		assertEquals("城市", json.getString("msg"));
	}
}
