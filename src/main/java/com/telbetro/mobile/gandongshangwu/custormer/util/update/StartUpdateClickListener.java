/*
 * Positive button of the "new version available" dialog; it calls startDownload(true), which shows
 * a busy toast if an update is already running.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.content.DialogInterface;

/**
 * 有可下载新版后，该对话框中点击OK按钮后的监听器
 */
final class StartUpdateClickListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;
    StartUpdateClickListener(UpdateManager updateManager) {
        owner = updateManager;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.startDownload(true);
    }
}
