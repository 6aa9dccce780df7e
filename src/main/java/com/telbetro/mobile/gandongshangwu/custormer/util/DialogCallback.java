package com.telbetro.mobile.gandongshangwu.custormer.util;

/**
 * 对话框回调接口
 *
 */
public interface DialogCallback {

    /**
     * Callback method
     *
     * @param resultCode result code
     */
    public void onResult(int resultCode);
}
