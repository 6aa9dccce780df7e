/*
 * Runnable that creates the directory StorageUtils.getCacheDir reports, then a second entry whose
 * path is that string with ".nomedia" appended. mkdir creates only the last path component, and
 * entries that already exist are kept.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util;

import android.content.Context;

import com.telbetro.mobile.gandongshangwu.custormer.util.storage.StorageUtils;

import java.io.File;

final class CacheDirCreator implements Runnable {
    private final Context context;

    CacheDirCreator(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        //create cache dir.
        File dir = new File(StorageUtils.getCacheDir(context));
        if (!dir.exists()) {
            dir.mkdir();
        }

        //create .nomedia entry under the cache dir path.
        dir = new File(StorageUtils.getCacheDir(context) + ".nomedia");
        if (!dir.exists()) {
            dir.mkdir();
        }
    }
}
