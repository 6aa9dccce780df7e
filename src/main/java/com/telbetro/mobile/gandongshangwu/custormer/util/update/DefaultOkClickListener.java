/*
 * Button of the fallback dialog from createDialog; the body is empty, and the AlertDialog closes
 * itself on the click.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.content.DialogInterface;

/**
 * 默认提示对话框中点击"OK"按钮后的监听器
 */
final class DefaultOkClickListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;
    DefaultOkClickListener(UpdateManager updateManager) {
        owner = updateManager;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
