/*
 * Runs update downloads on the IntentService worker thread, where each intent supplies a URL and a
 * flag for whether to show feedback. With feedback on, the download task reports back to this
 * service through UpdateListener, and progress goes to the shared DownloadNotifier. The service
 * then forwards latest-version and failure results as message codes 1 and 2 to
 * UpdateMessageHandler, which shows the dialogs. With feedback off, the task gets neither a
 * callback nor a listener.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.DownloadNotifier;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.DownloadTask;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.UpdateManager;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.listener.UpdateListener;
import com.telbetro.mobile.gandongshangwu.custormer.util.storage.StorageUtils;

/**
 * 升级服务(下载)
 * 后台持续进行
 * 
 */
public class DownloadIntentService extends IntentService implements UpdateListener {
    // 下载通知
    private DownloadNotifier notifier;
    // 升级任务.检查更新, 进行下载
    private DownloadTask downloadTask;

    /**
     * Rewritten from each intent's extra, and true when the extra is absent.
     */
    private boolean showTip = true;

    public DownloadIntentService() {
        super("MyIntentService");
    }

    @Override
    public final void onDownloadFailed() {
        // Code 2 is the handler's failure case.
        handler.sendEmptyMessage(2);
    }

    /**
     * 是否是最新版本
     *
     * @param isLatest true表示已经是最新版本false表示不是
     */
    @Override
    public final void onLatestVersion(boolean isLatest) {
        // A false result sends nothing.
        if (isLatest) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 循环接受消息请求
     *
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (null != intent) {
            String downUrl = intent.getStringExtra("downUrl");
            showTip = intent.getBooleanExtra("BUNDLE_SHOW_TIP", true);
            // With an empty or missing URL, no task is created.
            if (!StringUtils.isEmpty(downUrl)) {

                downloadTask = new DownloadTask(downUrl, StorageUtils.getSaveDir(this),
                        "cdsa_daijia_update.apk", UpdateManager.getInstance(DownloadIntentService.this)
                        .getTempFileName(), "正在下载我要司机...");

                //当有提醒时
                if (showTip) {
                    downloadTask.setCallback(DownloadIntentService.this);

                    notifier = DownloadNotifier.getInstance(getApplicationContext());

                    downloadTask.setListener(notifier);
                }

                downloadTask.start();
            }
        }
    }

    /**
     * Built while the service object is constructed, which Android does on the main thread, so
     * dialogs run on the main looper whatever thread the callbacks come from.
     */
    private Handler handler = new UpdateMessageHandler(this);
}
