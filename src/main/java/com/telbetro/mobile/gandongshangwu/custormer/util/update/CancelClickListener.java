/*
 * Negative button of the "downloaded, install now?" dialog; the body is empty, and the AlertDialog
 * closes itself on the click.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.content.DialogInterface;

/**
 * 已下载新版本升级安装的对话框中点击取消按钮的监听器
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;
    CancelClickListener(UpdateManager updateManager) {
        owner = updateManager;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
