/*
 * Receives the server's start-page JSON in an Intent, records the image name and date window in
 * default SharedPreferences, then downloads the image. StartPngResponseHandler starts it.
 * onHandleIntent saves the preferences first and sets intent_is_running, then runs
 * ImageDownloadThread's body in place; that body retries, renames the finished file and clears the
 * flag. openConnection is shared with that download.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.startpng;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Proxy;
import android.preference.PreferenceManager;

import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.json.JSONObject;

public class DownStartPngIntentService extends IntentService {

	public DownStartPngIntentService() {
		super("DownStartPngIntentService");
	}

	// 有系统代理时经代理连接
	static HttpURLConnection openConnection(URL url) throws IOException {
		// android.net.Proxy.getDefaultHost returns null when no proxy is configured, and the
		// direct connection is used then.
		return Proxy.getDefaultHost() != null
				? (HttpURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort())))
				: (HttpURLConnection) url.openConnection();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing or malformed extra makes the JSON parse throw inside the try, and the empty
		// catch drops it, so nothing is saved.
		String json = intent.getStringExtra("bundle_key_start_json_str");
		
		try {
			
			JSONObject js = new JSONObject(json);
			
			String imgUrl = js.getString("imgUrl");
			String imgName = "";
			
			if(StringUtils.isEmpty(imgUrl)){
				imgName = "";
			}else{
				// Keeps what follows the last slash: .../img/start.png gives start.png; with no
				// slash, lastIndexOf is -1 and the whole string is kept.
				imgName = imgUrl.substring(imgUrl.lastIndexOf("/")+1 , imgUrl.length());
			}
			
			String endDate = js.getString("endDate");
			String startDate = js.getString("startDate");
			
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = sp.edit();
			
			//先保存，假如下载失败也没有关系。
			editor.putString("mapbar_start_png", imgName);
			editor.putString("mapbar_start_png_start_date", startDate);
			editor.putString("mapbar_start_png_end_date", endDate);
			// Blocks StartPngResponseHandler from starting another download until
			// ImageDownloadThread removes the flag.
			editor.putBoolean("intent_is_running", true);
			editor.commit();
			
			// The download runs on the service's worker thread, so the service lives until it ends.
			new ImageDownloadThread(DownStartPngIntentService.this, imgName, imgUrl).run();
		} catch (Exception e) {
		}
	}

}
