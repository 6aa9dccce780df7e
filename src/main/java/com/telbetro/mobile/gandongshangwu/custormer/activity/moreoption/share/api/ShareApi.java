/*
 * Records a completed share on the app's own server. It POSTs userId, shareType and shareContent
 * to /u/usershare/create under the current service URL, with caching set to NOCACHE. The reply
 * goes to a ShareCallback.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption.share.api;

import android.content.Context;

import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.common.http.HttpRequest;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;

public final class ShareApi {
	public static void createShare(Context context, String userId, int shareType, String shareContent) {
		StringBuffer url = new StringBuffer(ServiceConfig.currentServiceUrl).append("/u/usershare/create");
		final HttpRequest httpClient = new CustomerHttpClient(context);// 初始化HTTP客户端
		httpClient.setUrl(url.toString(), HttpMethod.POST);
		httpClient.setCacheMode(CacheMode.NOCACHE);
		// Asynchronous, so createShare returns before the server answers and the caller gets no
		// result.
		httpClient.setAsync(true);
		
		httpClient.addParam("userId", userId);
		// Sent as decimal text, e.g. 2 becomes "2".
		httpClient.addParam("shareType", shareType + "");
		httpClient.addParam("shareContent", shareContent);
		
		httpClient.setCallback(new ShareCallback());
		httpClient.execute();
	}
}
