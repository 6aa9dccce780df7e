/*
 * Button of the "already the latest version" dialog; the body is empty, and the AlertDialog closes
 * itself on the click.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.content.DialogInterface;

/**
 * 当前版本已为最新版后的对话框中点击OK按钮后的监听器
 */
final class LatestOkClickListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;
    LatestOkClickListener(UpdateManager updateManager) {
        owner = updateManager;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
