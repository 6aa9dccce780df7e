package com.telbetro.mobile.gandongshangwu.custormer.activity.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * DownloadListener for YunWebView; a download link is opened with ACTION_VIEW.
 */
final class WebDownloadListener implements DownloadListener {

	final YunWebView webViewActivity;

	WebDownloadListener(final YunWebView activity) {
		this.webViewActivity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// The download is left to whichever app handles the URL; the user agent, mime type and
		// length are not passed on.
		webViewActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

}
