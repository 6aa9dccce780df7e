/*
 * Downloads a file over HTTP on its own thread into a temporary file, and each attempt resumes
 * from that file's current length. run reports start, throttled progress and end to the
 * DownloadListener, and the outcome to the UpdateListener. At most three attempts are made, 10
 * seconds apart. When the byte count reaches the expected total, the temp file is renamed to the
 * final name. The callbacks must be set before start(), and saveDir must end with a path
 * separator, since paths are built by plain concatenation.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.net.Proxy;

import com.telbetro.mobile.gandongshangwu.custormer.util.update.listener.DownloadListener;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.listener.UpdateListener;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.model.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * 断点续传下载线程
 */
public final class DownloadTask extends Thread {
	/**
	 * 文件大小
	 */
	private long contentLength;
	/**
	 * 文件下载地址
	 */
	private String url;
	/**
	 * 存储地址
	 */
	private String saveDir;
	/**
	 * 最终显示的文件名
	 */
	private String finalFileName;
	/**
	 * 临时文件名
	 */
	private String tempFileName;
	/**
	 * Notification显示的文件URL
	 */
	private String displayName;
	/**
	 * 超时重试次数
	 */
	private final int maxRetries = 3;
	/**
	 * 正常的网络连接超时时间
	 */
	private final int connectTimeout = 10000;
	/**
	 * 正常的网络读数据超时时间
	 */
	private final int readTimeout = 20000;
	/**
	 * 上次Notify状态栏时的时间
	 */
	private long lastNotifyTime = 0;
	/**
	 * 两次下载进度条通知间的时间间隔
	 */
	private final long notifyIntervalMillis = 2500;
	/**
	 * 页面通知下载结果的callback
	 */
	private UpdateListener callback;
	/**
	 * 后台通知更新进度条的callback
	 */
	private DownloadListener listener;
	/**
	 * 取消状态
	 */
	private boolean cancelled = false;
	/**
	 * 下载完成
	 */
	private boolean completed = false;
	/**
	 * 错误码
	 */
	private int errorCode;
	
	/**
	 * 构造函数
	 * @param url 下载地址
	 * @param saveDir 存储地址
	 * @param finalFileName 最终显示的文件名
	 * @param tempFileName 临时文件名
	 * @param displayName Notification显示的文件URL
	 */
	public DownloadTask(String url, String saveDir, String finalFileName, String tempFileName, String displayName) {
		this.url = url;
		this.saveDir = saveDir;
		this.finalFileName = finalFileName;
		this.tempFileName = tempFileName;
		this.displayName = displayName;
	}
	
	public final void setCallback(UpdateListener callback) {
		this.callback = callback;
	}
	
	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		// The listener sees displayName as the URL, not the real download address.
		DownloadInfo dlInfo = new DownloadInfo();
		dlInfo.setUrl(displayName);
        
        if (listener != null) {
            listener.onDownloadStart(dlInfo);
        }
		int retryCount = 0;
		File outputFile;
		do {
			//检查文件存储地址是否存在，不存在则创建文件夹
			File temp = new File(saveDir);
			if (!temp.exists()) {
				temp.mkdirs();
			}
			//创建下载的临时文件
			outputFile = new File(saveDir + tempFileName);
			// Bytes already on disk from an earlier attempt or run; this is 0 when the temp file
			// does not exist, so the download starts fresh.
			long existSize = outputFile.length();
			InputStream input = null;
			RandomAccessFile raf = null;
			try {
				//下载链接
				URL downUrl = new URL(url);
				HttpURLConnection httpUrlConnection = null;
				//检查是否使用了代理
				String defaultHost = Proxy.getDefaultHost();
				// When the system reports a default proxy host, the connection goes through an
				// HTTP proxy at that host and port; otherwise it connects directly.
				if(defaultHost != null) {
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
					httpUrlConnection = (HttpURLConnection) downUrl.openConnection(proxy);
				} else {
					httpUrlConnection = (HttpURLConnection) downUrl.openConnection();
				}
				
				httpUrlConnection.setConnectTimeout(connectTimeout);
				httpUrlConnection.setReadTimeout(readTimeout);
				
				//设置断点续传
				if(existSize > 0) {
					httpUrlConnection.setRequestProperty("User-Agent", "NetFox");
					httpUrlConnection.setRequestProperty("Range", "bytes=" + existSize + "-");
				}
				
				httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
				httpUrlConnection.setRequestProperty("Keep-Alive", "300");
				httpUrlConnection.connect();
				
				//获取下载文件的大小
				contentLength = existSize + Long.parseLong(httpUrlConnection.getHeaderField("Content-Length"));
				dlInfo.setSize(contentLength);
				input = httpUrlConnection.getInputStream();
				raf = new RandomAccessFile(outputFile, "rw");
				raf.seek(existSize);
				byte[] buffer = new byte[1024];
				int bytesRead;
				while(!cancelled && (bytesRead = input.read(buffer)) != -1) {
					// If the temp file disappears while bytes are arriving, the task stops. It
					// ends the listener and returns without calling the UpdateListener or
					// retrying; the finally block still closes both streams.
					if(!outputFile.exists()) {
						cancelled = true;
						if (listener != null) {
							listener.onDownloadEnd();
						}
						return;
					}
					raf.write(buffer, 0, bytesRead);
					existSize += bytesRead;
					dlInfo.setDownloaded(existSize);
					long now = System.currentTimeMillis();
					// Progress is sent at most once per 2.5 s; lastNotifyTime starts at 0, so the
					// first chunk always reports.
					if(now - lastNotifyTime > notifyIntervalMillis) {
		                if (listener != null) {
		                    listener.onProgress(dlInfo);
		                }
		                lastNotifyTime = now;
					}
				}
				// Anything short of the total, such as a dropped connection or a read timeout,
				// leaves completed false and keeps the partial file for the next attempt to
				// resume.
				if (existSize == contentLength) {
					completed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				try {
					if(input != null) {
						input.close();
					}
					if(raf != null) {
						raf.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// After maxRetries attempts without completing, reports failure to both callbacks and
			// ends the loop.
			if (++retryCount >= maxRetries && !completed) {
				if (callback != null) {
					callback.onDownloadFailed();
				}
				if (listener != null) {
					listener.onDownloadEnd();
				}
				break;
			}
			if (completed) {
				break;
			}
			// Waits 10 s before the next attempt; with three attempts that is at most two waits.
			try {
				Thread.sleep(10000);
			} catch (Exception e2) {
			}
		} while (!completed);
		// Runs only after a complete download; any old file at the final name is deleted first so
		// the rename can take its place.
		if (completed) {
			File outFinalFile = new File(saveDir + finalFileName);
			if (outFinalFile.exists()) {
				outFinalFile.delete();
			}
			outputFile.renameTo(outFinalFile);
		}
		// Reached after a success and also after the failure break above, in which case completed
		// is false here.
		if (callback != null) {
			callback.onLatestVersion(completed);
		}
		if (listener != null) {
			listener.onDownloadEnd();
		}
	}
}
