/*
 * Service that, when started with the confirm action, shows a system-level dialog asking whether
 * to stop the update. Its OK button cancels the download notification and resets the update
 * manager, while Cancel leaves the download running.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import com.telbetro.mobile.gandongshangwu.custormer.R;

/**
 * 显示终止下载确认对话框的服务
 */
public class DownloadDialogService extends Service {


    @Override
    public IBinder onBind(Intent intent) {

        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    /**
     * 接收请求信息
     * @param intent
     * @param startId
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent skips everything, including super.onStart.
        if (null != intent) {
            String actionId = intent.getStringExtra("BUNDLE_KEY_DIALOGACTION");

            // Any other action value, or a missing extra, shows no dialog.
            if ("DIALOGACTION_CONFIRM".equals(actionId)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是否终止更新程序？");
                builder.setTitle(getString(R.string.prompt_title));
                builder.setPositiveButton(
                        android.R.string.ok, new CancelDownloadListener(this));
                builder.setNeutralButton(
                        android.R.string.cancel, new KeepDownloadListener(this));

                AlertDialog alert = builder.create();
                // TYPE_SYSTEM_ALERT lets a dialog appear from a Service, which has no activity
                // window; it needs the system-alert-window permission.
                alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                alert.show();
            }
            super.onStart(intent, startId);
        }
    }

}
