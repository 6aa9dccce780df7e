/*
 * Shows an ongoing status-bar notification for a download, acting as a DownloadListener.
 * onDownloadStart builds the notification, RemoteViews and manager, onProgress rewrites the
 * progress bar and size text of that same notification, and onDownloadEnd or cancel removes it.
 * One shared instance holds these, so every download reuses its id, views and manager, and
 * onDownloadStart must run before onProgress or onDownloadEnd. Tapping the notification starts
 * DownloadDialogService with the confirm action.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.listener.DownloadListener;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.model.DownloadInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.service.DownloadDialogService;

/**
 * App版本升级进度条的Notification控制
 */
public final class DownloadNotifier implements DownloadListener {
	/**
	 * 单例
	 */
	private static DownloadNotifier instance = null;
	/**
	 * 用于显示通知的context
	 */
	private Context context;
	/**
	 * RemoteViews 用于控制具体的视图
	 */
	private RemoteViews remoteViews = null;
	/**
	 * Notification 事件使用的intent
	 */
	private PendingIntent contentIntent = null;
	/**
	 * Notification ID
	 */
	private int notificationId = 0x402;
	/**
	 * 通知
	 */
	private Notification notification = null;
	/**
	 * 通知管理器
	 */
	private NotificationManager notificationManager = null;
	
	private DownloadNotifier(Context context) {
		this.context = context;
	}
	
	/**
	 * The first caller's context is kept for the life of the instance; contexts passed on later
	 * calls are ignored.
	 */
	public final static DownloadNotifier getInstance(Context context){
		if(instance == null) {
			instance = new DownloadNotifier(context);
		}
		return instance;
	}
	
	/* (non-Javadoc)
	 * @see com.telbetro.mobile.gandongshangwu.custormer.util.update.listener.DownloadListener#onDownloadEnd()
	 */
	@Override
	public final void onDownloadEnd() {
		// notificationManager is only assigned in onDownloadStart, so that must run first. This removes
		// the progress notification and clears the updating flag in UpdateManager.
		notificationManager.cancel(notificationId);
		UpdateManager.getInstance(context).stopUpdating();
	}

	/* (non-Javadoc)
	 * @see com.telbetro.mobile.gandongshangwu.custormer.util.update.listener.DownloadListener#onDownloadStart(com.telbetro.mobile.gandongshangwu.custormer.util.update.model.DownloadInfo)
	 */
	@Override
	public final void onDownloadStart(DownloadInfo info) {
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.stat_sys_download_anim0, "", when);
		remoteViews = new RemoteViews(context.getApplicationContext().getPackageName(),
				R.layout.layer_rsf_list_item);
		// Mixes the start time into the id and truncates it to int: with the initial 1026 (0x402)
		// the id becomes the low 32 bits of when + 1026. Each start adds to the previous id, and
		// cancel uses the latest one.
		notificationId = (int) (when + notificationId);
		remoteViews.setTextViewText(R.id.text1, info.getUrl());
		// Starts at 0 out of 100. onProgress fills in the real percentage later.
		remoteViews.setProgressBar(R.id.progress_horizontal, 100, 0, false);
		remoteViews.setTextViewText(R.id.text2, "获取数据...");
		remoteViews.setViewVisibility(R.id.btn_action, View.GONE);
		notification.contentView = remoteViews;
		// Ongoing plus no-clear keeps the user from swiping the notification away while the
		// download runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		
		Intent intent = new Intent(context, DownloadDialogService.class);
		intent.putExtra("BUNDLE_KEY_DIALOGACTION", "DIALOGACTION_CONFIRM");
		
		contentIntent = PendingIntent.getService(context, 0, intent, 0);
		notification.contentIntent = contentIntent;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// setLatestEventInfo sets its own standard contentView, so the custom views are put back
		// on the next line before notify.
		notification.setLatestEventInfo(context, context.getString(R.string.app_name), "正在更新数据...", contentIntent);
		notification.contentView = remoteViews;
		notificationManager.notify(notificationId, notification);
	}

	/* (non-Javadoc)
	 * @see com.telbetro.mobile.gandongshangwu.custormer.util.update.listener.DownloadListener#onProgress(com.telbetro.mobile.gandongshangwu.custormer.util.update.model.DownloadInfo)
	 */
	@Override
	public final void onProgress(DownloadInfo info) {
		//文件总大小
		float totalSize = (float) (int) (info.getSize() / (1024.0 * 1024.0 / 10.0)) / 10;
		String totalUnit = "MB";
		// Under 0.1 MB the value would show as 0.0, so it is worked out again in tenths of a KB;
		// e.g. 51,200 bytes / 102.4 = 500 → 50.0 KB.
		if (totalSize < 0.1) {
			totalSize = (float) (int) (info.getSize() / 102.4) / 10;
			totalUnit = "KB";
		}
		//已下载文件的大小
		float downloadedSize = (float) (int) (info.getDownloaded() / (1024.0 * 1024.0 / 10.0)) / 10;
		String downloadedUnit = "MB";
		if (downloadedSize < 0.1) {
			downloadedSize = (float) (int) (info.getDownloaded() / 102.4) / 10;
			downloadedUnit = "KB";
		}
		String sizeText = downloadedSize + downloadedUnit + " / " + totalSize + totalUnit;
		//进度百分比
		int progress = (int) (info.getDownloaded() * 100L / info.getSize());
		
		remoteViews.setProgressBar(R.id.progress_horizontal, 100, progress, false);
		remoteViews.setTextViewText(R.id.text2, sizeText);
		notification.contentView = remoteViews;
		// Posting again with the same id replaces the notification in place instead of adding a
		// second one.
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * 取消下载进度通知. notificationManager is only set in onDownloadStart, so before that nothing is
	 * cancelled.
	 */
	public final void cancel() {
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
	}
}
