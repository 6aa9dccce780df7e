package com.telbetro.mobile.gandongshangwu.custormer.util.storage;

import android.content.Context;

import java.io.File;

/**
 * 存储路径工具类. 所有目录都在应用的外部文件目录下（不可用时在内部文件目录下），以 "/" 结尾.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * 功能描述: 应用的根存储目录.
     * 
     * @param context
     *            the context
     * @return 以 "/" 结尾的目录路径
     */
    private static String getRootDir(Context context) {
        // Null when shared storage is unavailable; internal storage is used then, so the returned
        // paths can differ between calls.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The trailing slash lets callers append sub-directory names directly.
        return dir.getAbsolutePath() + "/";
    }

    /**
     * 功能描述: 升级安装包的下载目录.
     * 
     * @param context
     *            the context
     * @return the download dir
     */
    public static String getDownloadDir(Context context) {
        // Only the path is built; nothing here creates the directory.
        return getRootDir(context) + "download/";
    }

    /**
     * 功能描述: 下载服务的保存目录，与 {@link #getDownloadDir(Context)} 相同（安装时从那里读取）.
     * 
     * @param context
     *            the context
     * @return the save dir
     */
    public static String getSaveDir(Context context) {
        return getDownloadDir(context);
    }

    /**
     * 功能描述: 启动页图片的下载目录.
     * 
     * @param context
     *            the context
     * @return the start image dir
     */
    public static String getStartImageDir(Context context) {
        return getRootDir(context) + "image/";
    }

    /**
     * 功能描述: 图片缓存目录.
     * 
     * @param context
     *            the context
     * @return the cache dir
     */
    public static String getCacheDir(Context context) {
        return getRootDir(context) + "cache/";
    }
}
