package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Opens a download link from the activity's webView with ACTION_VIEW.
 */
final class MapDownloadListener implements DownloadListener
{
	final YunMapActivity activity;

	MapDownloadListener(YunMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		// Any app that handles ACTION_VIEW for the URL gets it; if none does, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
