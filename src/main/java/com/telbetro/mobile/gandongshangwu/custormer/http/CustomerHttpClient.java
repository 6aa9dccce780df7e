package com.telbetro.mobile.gandongshangwu.custormer.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.telbetro.mobile.common.http.HttpRequest;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;

import java.net.HttpURLConnection;

/**
 * 客户端HTTP请求: sends the stored session as the JSESSIONID cookie and, when asked and the
 * context is an Activity, shows a progress dialog while the request runs.
 */
public class CustomerHttpClient extends HttpRequest {

	private final Context context;

	private ProgressDialog progressDialog;

	/**
	 * @param context an Activity, the Application or a receiver's context
	 */
	public CustomerHttpClient(Context context) {
		this.context = context;
	}

	@Override
	protected void addHeaders(HttpURLConnection conn) {
		// The application context is checked, so an Activity or receiver context still finds the
		// stored session.
		Context app = context.getApplicationContext();
		if (app instanceof YunApplication) {
			String sessionId = ((YunApplication) app).getUserInfo().getSessionId();
			// No Cookie header is sent until a session id exists.
			if (sessionId != null && sessionId.length() > 0) {
				conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
			}
		}
	}

	@Override
	protected void onStart() {
		// A dialog needs an Activity window; other contexts run the request without one.
		if (isShowProgress() && context instanceof Activity) {
			progressDialog = ProgressDialog.show(context, null, null, true);
		}
	}

	@Override
	protected void onFinish() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so a second onFinish does nothing.
			progressDialog = null;
		}
	}
}
