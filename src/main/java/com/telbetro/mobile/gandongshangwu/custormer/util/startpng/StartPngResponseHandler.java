/*
 * Handles the start-page response: on status 200 it decodes the body as UTF-8 JSON, derives the
 * image file name and a new end instant, and decides whether to start DownStartPngIntentService
 * with the raw JSON. The decision compares against StartPngHelper.endDate, left by the latest
 * showStartPage, checks the image file on disk, and reads intent_is_running from the preferences
 * passed in. Any exception, such as a missing key or a bad date, is printed and nothing is
 * started.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.startpng;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telbetro.mobile.common.http.HttpResponseCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.storage.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

final class StartPngResponseHandler implements HttpResponseCallback {
	
	private final Context context;
	
	private final SharedPreferences preferences;
	
	StartPngResponseHandler(Context context, SharedPreferences preferences) {
		this.context = context;
		this.preferences = preferences;
	}
	
	@Override
	public void onResponse(int statusCode, String sessionId, byte[] responseBody) {
		try {
			// Other status codes are ignored.
			if(200 == statusCode){
				String jsonStr = new String(responseBody, "utf-8");
				JSONObject js = new JSONObject(jsonStr);
				
				String endDate = js.getString("endDate");
				String imgUrl = js.getString("imgUrl");
				String imgName = "";
				if(StringUtils.isEmpty(imgUrl)){
					imgName = "";
				}else{
					// Uses the same last-segment rule as DownStartPngIntentService, so the
					// existence check looks at the file that service writes.
					imgName = imgUrl.substring(imgUrl.lastIndexOf("/")+1 , imgUrl.length());
				}
				
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The end day is made inclusive by using its last second, matching StartPngHelper.
				Date newEndDate = df.parse(endDate+" 23:59:59");
				
				File downloadFile = new File(StorageUtils.getStartImageDir(context), imgName);
				
				final boolean shouldDownload = // 结束时间未到
						newEndDate.after(new Date())
								// 本地没有结束时间
								&& (StartPngHelper.endDate == null
										// 本地结束时间早于新的结束时间
										|| StartPngHelper.endDate.before(newEndDate)
										// 找不到预加载图片
										|| !downloadFile.exists())
								// 没有正在下载的进程。
								&& !preferences.getBoolean("intent_is_running", false);

				if (shouldDownload) {
					Intent intent = new Intent(context, DownStartPngIntentService.class);
					// Passes the whole JSON so the service reads the name and dates itself.
					intent.putExtra("bundle_key_start_json_str", jsonStr);
					context.startService(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
