/*
 * Button of the network-error dialog; the body is empty, and the AlertDialog closes itself on the
 * click, with no retry.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.content.DialogInterface;

/**
 * 网络异常的对话框中点击OK按钮后的监听器
 */
final class NetErrorOkClickListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;
    NetErrorOkClickListener(UpdateManager updateManager) {
        owner = updateManager;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
