/*
 * Routes LoginActivity's replies after dismissing its progress dialog. 101 runs the login-success
 * step. 204 requests city service for the city in the application's address info and sends that
 * reply back to this same handler, where 201 saves the city and 202 reports it unavailable. 214
 * shows the network error, and any other code toasts the reply text or the failed-login string.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class LoginResultHandler extends Handler {
	final LoginActivity activity;

	LoginResultHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 101:
			LoginActivity.onLoginSuccess(activity);
			break;
		case 204:
			String cityName = activity.app.getAddrInfo().addressComponents.city;
			UserApi.requestCityService(activity, cityName, this);
			break;
		case 202:
			LoginActivity.showCityUnavailable(activity, msg);
			break;
		case 201:
			LoginActivity.saveCityInfo(activity, msg.obj);
			break;
		case 214:
			LoginActivity.showNetworkError(activity);
			break;
		default:
			if (!StringUtils.isEmpty(msg.obj)) {
				DialogHelper.showToast(activity, msg.obj.toString());
			} else {
				DialogHelper.showToast(activity,
						R.string.alert_failed_to_login);
			}
		}
	}
}
