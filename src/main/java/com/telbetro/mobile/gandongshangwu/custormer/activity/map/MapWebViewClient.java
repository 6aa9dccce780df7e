/*
 * WebView client that passes key events to the default WebViewClient decision. It always hands
 * over the activity's webView instead of the view it receives.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MapWebViewClient extends WebViewClient
{
	final YunMapActivity activity;

	MapWebViewClient(YunMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
	{
		return super.shouldOverrideKeyEvent(activity.webView, event);
	}
}
