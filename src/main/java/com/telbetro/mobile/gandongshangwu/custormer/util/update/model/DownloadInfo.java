/*
 * Plain holder for one download's URL, total size and downloaded amount; the setters store values
 * as given, with no checks.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update.model;

/**
 * 下载信息
 */
public final class DownloadInfo {
	private String url;
	private long size;
	private long downloaded;

	public final String getUrl() {
		return url;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final long getSize() {
		return size;
	}

	public final void setDownloaded(long downloaded) {
		this.downloaded = downloaded;
	}

	public final long getDownloaded() {
		return downloaded;
	}
}
