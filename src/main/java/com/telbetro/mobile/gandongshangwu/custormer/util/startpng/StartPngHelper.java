/*
 * Shows a cached start-page image as a view's background while the current time falls inside a
 * saved date window, and otherwise asks the server for new start-page data. showStartPage reads
 * the image name and day strings stored by DownStartPngIntentService and parses them into the
 * static startDate and endDate. It then either sets the decoded bitmap and returns, or deletes an
 * expired image and its keys, and posts the request whose StartPngResponseHandler may start a new
 * download. endDate is read by that handler, so it reflects the most recent showStartPage call.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.startpng;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.telbetro.mobile.common.http.HttpRequest;
import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.storage.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class StartPngHelper {

	private static Date startDate = null;
	
	static Date endDate = null;
	
	/**
	 * Kept so recycleBitmap can free the last decoded image.
	 */
	private static Bitmap cachedBitmap;
	
	public static void recycleBitmap(){
		// Skips a missing or already recycled bitmap, so repeated calls are harmless.
		if(cachedBitmap != null && !cachedBitmap.isRecycled()){
			cachedBitmap.recycle();
		}
	}
	
	public static void showStartPage(Context context, View layout){
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		String imgName = sp.getString("mapbar_start_png", "");
		String startTime = sp.getString("mapbar_start_png_start_date", "");
		String endTime = sp.getString("mapbar_start_png_end_date", "");
		
		try {
			if(!StringUtils.isEmpty(startTime)){
				// Stored values are day strings; appending 00:00:00 here and 23:59:59 below makes
				// the window run from the start day's first second to the end day's last.
				startDate = df.parse(startTime+" 00:00:00");
			}else{
				//没有数据
				startDate = null;
			}
			
			if(!StringUtils.isEmpty(endTime)){
				endDate = df.parse(endTime+" 23:59:59");
			}else{
				//没有数据
				endDate = null;
			}
			
			// All three values are needed; with any of them missing, the code goes straight to the
			// server request.
			if(!StringUtils.isEmpty(imgName) && !StringUtils.isEmpty(endTime) && !StringUtils.isEmpty(startTime)){
				Date current = new Date(System.currentTimeMillis());
				//检查本地缓存
				if(current.after(startDate) && current.before(endDate)){
					String downloadPath = StorageUtils.getStartImageDir(context) + imgName;
					cachedBitmap = BitmapFactory.decodeFile(downloadPath);
					
					// A missing or undecodable file gives null, which falls through to a fresh
					// request.
					if(cachedBitmap != null) {
						Drawable d = new BitmapDrawable(cachedBitmap);
						layout.setBackgroundDrawable(d);
						// Returning here skips the network request while a valid image is shown.
						return;
					}
				}else{
					//超出时间，就删除他
					if(current.after(endDate)){
						File downloadFile = new File(StorageUtils.getStartImageDir(context) + imgName);
						if(downloadFile.exists()){
							downloadFile.delete();
						}
						SharedPreferences.Editor editor = sp.edit();
						editor.remove("mapbar_start_png").remove("mapbar_start_png_start_date").remove("mapbar_start_png_end_date").commit();
					}
				}
			}
		} catch (Exception e) {
			// A parse failure is printed and still leads to the request below.
			e.printStackTrace();
		}
		
		//下载新的启动页
		StringBuffer url = new StringBuffer("http"+"://" + "api.example" + "/startpage") ;
		
		HttpRequest httpRequest = new CustomerHttpClient(context);
		
		String requestUrl = url.toString();
		httpRequest.setUrl(requestUrl, HttpMethod.POST);
		httpRequest.setCacheMode(CacheMode.NOCACHE);
		httpRequest.setFlag(false);
		// The same preferences go to the handler, which reads intent_is_running from them.
		httpRequest.setCallback(new StartPngResponseHandler(context, sp));
		
		httpRequest.execute();
		
	}
}
