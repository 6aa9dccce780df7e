package com.telbetro.mobile.gandongshangwu.custormer.util.device;

import android.content.Context;

/**
 * 设备信息工具类.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * 功能描述: 获取屏幕宽度.
     * 
     * @param context
     *            the context
     * @return 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        // Follows the current orientation, so width and height swap when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 功能描述: 获取屏幕高度.
     * 
     * @param context
     *            the context
     * @return 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
