/*
 * Web view client for YunWebView that keeps the default key handling, but passes the activity's
 * own web view to the base shouldOverrideKeyEvent instead of the argument.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.webview;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class YunWebViewClient extends WebViewClient {
	
	final YunWebView webViewActivity;
	
	YunWebViewClient(final YunWebView activity) {
		this.webViewActivity = activity;
	}

	@Override
	public final boolean shouldOverrideKeyEvent(WebView webView,
			KeyEvent event) {
		return super.shouldOverrideKeyEvent(webViewActivity.webView, event);
	}

}
