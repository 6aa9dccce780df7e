/*
 * Closes a running update check when the user presses back on its progress dialog. On the key-down
 * it clears owner.cancelRequested, cancels the HTTP request, dismisses owner.progressDialog and
 * calls stopUpdating, so a new check can start.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telbetro.mobile.common.http.HttpRequest;

/**
 * 系统监听到返回键事件后 升级管理类关闭处理的实现
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    final UpdateManager owner;
    /**
     * 由外传入的HTTP请求实例
     */
    private final HttpRequest request;
    
    BackKeyListener(UpdateManager updateManager, HttpRequest httpRequest) {
        owner = updateManager;
        request = httpRequest;
    }
    
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the down event of back acts, so one press runs these steps once; the up event falls
        // through and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (owner.cancelRequested) {
                owner.cancelRequested = false;
            }
            if (request != null) {
                request.cancel();
            }
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
            owner.stopUpdating();
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Returning true consumes the search key so the dialog ignores it; back returns false,
            // so the dialog still handles it as usual.
            flag = true;
        }
        return flag;
    }
}
