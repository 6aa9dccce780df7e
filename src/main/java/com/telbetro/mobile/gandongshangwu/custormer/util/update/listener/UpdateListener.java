/*
 * Callbacks for a failed download and for a version-check result.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update.listener;

public interface UpdateListener {
	public void onDownloadFailed();
	/**
	 * 返回版本比较结果
	 * @param isLatest
	 */
	public void onLatestVersion(boolean isLatest);

}
