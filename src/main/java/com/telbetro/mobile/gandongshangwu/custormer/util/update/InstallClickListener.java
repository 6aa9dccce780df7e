/*
 * Positive button of the "downloaded, install now?" dialog; the click hands over to
 * UpdateManager.installApk, which checks the APK before installing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.content.DialogInterface;

/**
 * 已下载新版本升级安装的对话框中点击安装按钮后的监听器
 */
final class InstallClickListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;
    InstallClickListener(UpdateManager updateManager) {
        owner = updateManager;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.installApk();
    }
}
