package com.telbetro.mobile.gandongshangwu.custormer.util.update.listener;

import com.telbetro.mobile.gandongshangwu.custormer.util.update.model.DownloadInfo;

/**
 * Progress callbacks for one file download, from start through completion.
 */
public interface DownloadListener {
    /**
     * 下载结束
     */
    public void onDownloadEnd();

    /**
     * 下载中
     * @param download 被下载文件的信息
     */
    public void onProgress(DownloadInfo download);

    /**
     * 下载开始
     * @param download 被下载文件的信息
     */
    public void onDownloadStart(final DownloadInfo download);

}
