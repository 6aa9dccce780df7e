/*
 * Coordinates the app's self-update through one shared instance. checkUpdate sets updating, may
 * show a cancelable progress dialog, and sends a version request. Its VersionCheckCallback fills
 * downloadUrl, latestVersionCode and forceUpgrade, then either sends a message code to handler or
 * calls startDownload. The handler turns codes into dialogs from createDialog, whose buttons call
 * back into startDownload or installApk. The package-private fields are the state shared with
 * those listeners, the callback and the handler; updating stops a second check or download from
 * starting while one runs, and stopUpdating clears it.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.util.storage.StorageUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.service.DownloadIntentService;
import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.common.http.HttpRequest;

import java.io.File;
import java.util.Arrays;

/**
 * 版本更新管理类
 */
public final class UpdateManager {
    /**
     * SharedPreferences 中用来表示是否应该进行更新操作的KEY值
     */
    private final String showDateTimeKey = "telbetro_update_show_datetime";
    
    /**
     * 每隔显示的间隔时间，确保7天内只有一次提示
     */
    private final long showIntervalMillis = 7 * 24 * 60 * 60 * 1000;
    
    /**
     * App内部使用的变量 Context
     */
    Context context;
    
    /**
     *  最新版本的下载地址
     */
    String downloadUrl;
    
    /**
     *  最新版本的版本号
     */
    int latestVersionCode;
    
    /**
     *  升级方式 0=不强制 1=WIFI下强制 2=都强制
     */
    int forceUpgrade;
    
    /**
     * 当前是否显示升级信息
     */
    boolean showDialogs;
    
    /**
     * 表示当前是否正在进行升级任务
     */
    boolean updating = false;
    
    /**
     * 当前App使用的默认下载文件名
     */
    private final String defaultTempFileName = "temp.bin";
    
    /**
     * 当前App使用的下载文件名
     */
    String tempFileName = defaultTempFileName;
    
    /**
     * SharedPreferences 实例
     */
    private SharedPreferences prefs;
    
    /**
     * 进行进度的等待框
     */
    ProgressDialog progressDialog;
    
    /**
     * 当前显示的对话框
     */
    Dialog dialog;
    
    /**
     * App内部创建的Handler控制器，用于处理消息
     */
    Handler handler = new UpdateMessageHandler(this);
    
    /**
     * Same value as message code 1, which UpdateMessageHandler turns into a failure toast.
     */
    private final int stateIdle = 1;
    
    /**
     * 消息码 (有新版本时)
     */
    private final int msgLatestVersion = 22;

    /**
     * 消息码 (有可安装的最新版本时, 此时提示用户是否安装)
     */
    private final int msgLocalLatest = 23;

    /**
     * 消息码 (有新版本下载好, 此时提示用户是否安装)
     */
    private final int msgDownloadedInstall = 24;

    /**
     * 消息码 (已有升级任务运行时提示)
     */
    private final int msgRunning = 25;

    /**
     * 消息码 (没有新版本时)
     */
    private final int msgNoUpdate = 26;

    /**
     * 消息码 (网络异常时)
     */
    private final int msgNetError = 28;

    /**
     * 消息码 (取消当前对话框)
     */
    private final int msgCancelDialog = 29;
    
    /**
     * 记录是否要显示任务运行中的提示对话框
     */
    private boolean runningTipPending = false;
    
    /**
     * 返回键取消时重置的标记
     */
    boolean cancelRequested = false;
    
    /**
     * 当检查更新网络异常时的错误码
     */
    int httpStatus = 0;
    
    /**
     * 是否要提示升级 (7天内只提示一次, 手动检查更新时也会提示)
     */
    boolean shouldPrompt = false;
    
    /**
     * 构造函数
     * @param context
     */
    private UpdateManager(Context context) {
        // Field initializers, including the handler, run before this body. The handler binds to
        // the calling thread's Looper, so the first getInstance must come from a thread that has
        // one, such as the main thread.
        this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // A missing key yields 0, so the very first run always allows a prompt.
        long showDateTime = prefs.getLong(showDateTimeKey, 0L);
        // Allows a prompt once the stored time has come. It then stores now plus 7 days, as
        // "later" does, so the next prompt comes 7 days from now.
        if (System.currentTimeMillis() >= showDateTime) {
            // Decided once, when the single instance is built; later getInstance calls do not read
            // the stored time again.
            shouldPrompt = true;
			SharedPreferences.Editor editor = prefs.edit();
			// 7 days is 604,800,000 ms, which fits in the int arithmetic of the field initializer.
			editor.putLong(showDateTimeKey, System.currentTimeMillis() + showIntervalMillis);
            editor.commit();
        }
	}
	
	/**
	 * 返回与各页面关联的UpdateManager实例
	 * @param context
	 * @return
	 */
	public final static UpdateManager getInstance(Context context){
	    if(instance == null){
	        instance = new UpdateManager(context);
	    }
	    // Each call replaces context, so later dialogs, toasts and services use whichever caller
	    // asked last; prefs stay bound to the first context.
	    instance.context = context;
	    return instance;
	}
	
	private static UpdateManager instance;
	
	/**
	 * 进行新版本的下载
	 * @param showTip 是否展示
	 */
	final void startDownload(boolean showTip) {
	    
        // While a check or download runs, a new download is refused. With showTip a toast says so,
        // and the running dialog appears only when runningTipPending is set; the flag is then
        // cleared so the dialog shows once. createDialog has no case for msgRunning (25), so that
        // dialog is the default one.
        if (updating) {
            if (showTip) {
                Toast.makeText(context, R.string.app_update_running, Toast.LENGTH_LONG).show();
                    if (runningTipPending) {
                        runningTipPending = false;
                        createDialog(msgRunning).show();
                    }
            }
        } else {
            // The download itself runs in DownloadIntentService and nothing comes back here.
            // downloadUrl is whatever the last version check stored, so a check must have
            // completed first.
            Intent intent = new Intent(context, DownloadIntentService.class);
            intent.putExtra("downUrl", downloadUrl);
            intent.putExtra("BUNDLE_SHOW_TIP", showTip);
            context.startService(intent);
        }
    }
	
	/**
	 * 获取已下载版本号
	 * @return 版本号
	 */
	final int getDownloadedVersionCode() {
	    // Stays 0 when the APK is missing, cannot be parsed, or the lookup throws.
	    int res = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(StorageUtils.getDownloadDir(context)
                    + "cdsa_daijia_update.apk", PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                res = packageInfo.versionCode;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }
	
	/**
	 * 删除下载临时文件
	 */
	final void deleteDownloadFiles() {
        // Uses the current tempFileName; VersionCheckCallback calls this before switching
        // tempFileName to the new version's name, so the previous temp file is the one removed.
        File tmpFile = new File(StorageUtils.getDownloadDir(context), tempFileName);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        // Then tries the download directory itself; File.delete removes a directory only when it
        // is empty, so it stays while the APK or other files remain.
        File targetFile = new File(StorageUtils.getDownloadDir(context));
        if (targetFile.exists()) {
            targetFile.delete();
        }
    }
	
	/**
	 * 根据消息码创建对应的对话框
	 * @return 创建的对话框实例
	 */
	final Dialog createDialog(int id) {
        Dialog res = null;

        // Any id without its own case, including msgRunning (25) and msgCancelDialog (29), gets
        // the default "latest version" dialog. Each call builds a new dialog and does not store it
        // in the dialog field.
        switch (id) {
        case msgLatestVersion:
            res = new AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.alert_update_latest_version))
            .setPositiveButton(android.R.string.ok, new StartUpdateClickListener(this))
            .setNegativeButton(android.R.string.cancel, new RemindLaterListener(this))
            .create();
            break;
            
        case msgLocalLatest:
            res = new AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.alert_local_install_latest_version))
            .setPositiveButton(android.R.string.ok, new StartUpdateListener(this))
            .setNegativeButton(android.R.string.cancel, new DismissListener(this))
            .create();
            break;
            
        case msgDownloadedInstall:
            
            res = new AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.alert_finishload_install_version))
            .setPositiveButton(android.R.string.ok, new InstallClickListener(this))
            .setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
            .create();
            break;
            
        case msgNoUpdate:
            res = new AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.alert_is_latest_version))
            .setPositiveButton(android.R.string.ok, new LatestOkClickListener(this))
            .create();
            break;
            
        case msgNetError:
            res = new AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.alert_net_exception_waitfor_retry))
            .setPositiveButton(android.R.string.ok, new NetErrorOkClickListener(this))
            .create();
            break;
            
        default:
            res = new AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.alert_is_latest_version))
            .setPositiveButton(android.R.string.ok, new DefaultOkClickListener(this))
            .create();
            break;
        }
        return res;
    }
	
	/**
	 * 重置Update的设置
	 */
	public final void reset() {
        deleteDownloadFiles();
	}
	
	/**
	 * 检查版本更新
	 * @param showDialogs 是否显示对话框
	 */
	public final void checkUpdate(boolean showDialogs) {
        // Same guard as startDownload: a second check while updating shows the busy toast only
        // when showDialogs is set.
        if (updating) {
            if (showDialogs) {
                Toast.makeText(context, R.string.app_update_running, Toast.LENGTH_LONG).show();
                if (runningTipPending) {
                    runningTipPending = false;
                    createDialog(msgRunning).show();
                }
            }
        } else {
            // Set before the request so no other check can start; VersionCheckCallback.onResponse
            // and BackKeyListener clear it again.
            updating = true;
            this.showDialogs = showDialogs;
            // A manual check forces the prompt even inside the 7-day window; a background check
            // keeps the value the constructor chose.
            if (showDialogs) {
                shouldPrompt = showDialogs;
            }
            runningTipPending = false;
            
            HttpRequest req = new CustomerHttpClient(context);
            req.setUrl("http://updates.example/client/android/",
                    HttpMethod.POST);
            req.setCacheMode(CacheMode.NOCACHE);
            req.setFlag(false);
            
            // The progress dialog appears only for manual checks with a non-null message; a blank
            // title is skipped so the dialog shows no empty header.
            if (this.showDialogs) {
                String dialogMsg = context.getString(R.string.dialog_update);
                String dialogTitle = context.getString(R.string.dialog_title1);
                progressDialog = new ProgressDialog(context);
                if (dialogMsg != null) {
                    if (dialogTitle != null && !"".equals(dialogTitle.trim())) {
                        progressDialog.setTitle(dialogTitle);
                    }
                    progressDialog.setMessage(dialogMsg);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(true);
                    
                    // BackKeyListener gets req so that pressing back can cancel this very request.
                    progressDialog.setOnKeyListener(new BackKeyListener(this, req));
                    
                    progressDialog.show();
                }
            }
            
            // The callback runs when the response arrives and reads and writes this manager's
            // fields directly.
            VersionCheckCallback callback = new VersionCheckCallback(this);
            req.setCallback(callback);
            req.execute();
        }
    }
	
	/**
     * 安装已下载好的APK
     */
	public final void installApk() {
        File targetFile = new File(StorageUtils.getDownloadDir(context),
                "cdsa_daijia_update.apk");
        // When no APK is present, the call does nothing.
        if (targetFile.exists()) {
            // An APK with a different package name or signer is deleted instead of installed, and
            // the call returns without any message.
            if (!isSignedAsInstalledApp(targetFile)) {
                targetFile.delete();
                return;
            }
            Intent intent = new Intent();
            // NEW_TASK is needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(targetFile),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
	
	/**
	 * 检查APK是否与当前App为同一包名且签名一致
	 */
	private boolean isSignedAsInstalledApp(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            // Archives that cannot be parsed, name another package or carry no signatures are
            // rejected before the installed app is looked up.
            if (archive == null || !packageName.equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so both sides must hold the same
            // signatures in the same order; any exception counts as a mismatch.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
	
	/**
	 * 停止更新
	 */
	public final void stopUpdating() {
        // Only clears the flag; it does not cancel a running request or download.
        this.updating = false;
    }
	
	/**
	 * "temp.bin" until VersionCheckCallback sets it to the version code plus ".bin", e.g. "42.bin"
	 * for version 42.
	 */
	public final String getTempFileName() {
        return tempFileName;
    }
}
