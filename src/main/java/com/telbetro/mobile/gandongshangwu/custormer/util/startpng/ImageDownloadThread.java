/*
 * Downloads one image over HTTP into the start-image directory, with up to three attempts. Each
 * attempt writes to a temporary file named with a trailing underscore, and only a completed
 * attempt renames it, so a half-written file never carries the final name. Whatever the outcome,
 * it then removes intent_is_running from default preferences and stops the service that created
 * it. DownStartPngIntentService calls run() directly, so it executes on that caller's thread.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.startpng;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbetro.mobile.gandongshangwu.custormer.util.storage.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageDownloadThread extends Thread {
	
	private final String url;
	private final String fileName ;
	final DownStartPngIntentService service;
	
	ImageDownloadThread(DownStartPngIntentService service, String imgName, String url) {
		this.service = service;
		fileName = imgName;
		this.url = url;
	}

	@Override
	public void run() {

		InputStream inputStream = null;
		RandomAccessFile tmpFile = null;
		// Counts the attempts made; the loop stops after the third.
		int times = 0;
		
		File downloadPath = new File(StorageUtils.getStartImageDir(service));
		
		boolean finished;
		
		do {
			
			finished = false;
			
			if (!downloadPath.exists()) {
				downloadPath.mkdirs();
			}

			File tmpDownFile = new File(downloadPath, fileName + "_");
			// Cleared before each attempt so bytes from a failed try do not remain.
			if (tmpDownFile.exists()) {
				tmpDownFile.delete();
			}
			
			try {
				
				URL url = new URL(this.url);
				HttpURLConnection conn = DownStartPngIntentService.openConnection(url);
				
				conn.setRequestProperty("Keep-Alive", "300");
				conn.setRequestProperty("Connection", "keep-alive");
				// Allows twenty seconds to connect and twenty seconds between reads.
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);

				conn.connect();
				
				inputStream = conn.getInputStream();
				tmpFile = new RandomAccessFile(tmpDownFile, "rw");
				tmpFile.seek(0);

				byte[] buf = new byte[1024];
				int len = 0;
				// read returns -1 at the end of the stream, which ends the copy.
				while((len = inputStream.read(buf)) > 0) {
					tmpFile.write(buf,0,len);
				}
				
				// Set only after the stream has been read to its end without an exception.
				finished = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (tmpFile != null) {
						tmpFile.close();
					}
				} catch (Exception e2) {
				}
			}
			times += 1;
			// Trace: fail, wait 1 s, fail, wait 1 s, third attempt, then break whatever its
			// result.
			if (times >= 3) {
				break;
			}
			
			if (!finished){
				// Pauses one second before retrying; if interrupted, continue skips to the loop
				// test and retries at once.
				try {
					Thread.sleep(1000);
				} catch (Exception e2) {
					continue;
				}
			}
		} while (!finished);

		if (finished) {
			File downloadFile = new File(downloadPath, fileName + "_");
			// The image gets its final name only after a full download, and that is the name
			// StartPngHelper decodes.
			downloadFile.renameTo(new File(downloadPath, fileName));
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(service);
		SharedPreferences.Editor editor = sp.edit();
		// Cleared even after a failure, so a later response can start a new download.
		editor.remove("intent_is_running").commit();
		
		service.stopSelf();
	}
}
