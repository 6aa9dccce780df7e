package com.telbetro.mobile.gandongshangwu.custormer.util;

/**
 * 一些全局标志
 *
 */
public final class AppFlags {

    /**
     * 是否第一次运行应用程序
     */
    public static boolean isFirstLaunch = false;

    /**
     * 网络是否已启用
     */
    public static boolean isNetworkReady = false;
}
