package com.telbetro.mobile.gandongshangwu.custormer.util.update.listener;

import com.telbetro.mobile.gandongshangwu.custormer.util.update.model.DownloadInfo;

/**
 * Progress callbacks for one file download, from start through completion.
 */
public interface DownloadListener {
    /**
     * 下载开始
     */
    public void onDownloadStart();

    /**
     * 下载完成
     * @param download 被下载文件的信息
     */
    public void onDownloadComplete(DownloadInfo download);

    /**
     * 下载中
     * @param download 被下载文件的信息
     */
    public void onProgress(final DownloadInfo download);

}
