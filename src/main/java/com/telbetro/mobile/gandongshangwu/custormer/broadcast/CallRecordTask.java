/*
 * Uploads one finished outgoing call to the service when the dialled number matches the phone
 * saved in default preferences. CallStateListener builds the task from the newest outgoing call
 * log entry and posts it with a delay. run then reads the saved user and phone and builds an
 * asynchronous, uncached POST to the telephone record endpoint of the current service address. The
 * reply goes to CallRecordCallback.
 */
package com.telbetro.mobile.gandongshangwu.custormer.broadcast;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.mapapi.MKAddrInfo;
import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.common.http.HttpRequest;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class CallRecordTask implements Runnable {
	final CallStateListener listener;
	private final String number;
	private final String dialTime;
	/**
	 * In seconds, as stored in the call log's duration column.
	 */
	private final long duration; // 通话时长
	
	CallRecordTask(final CallStateListener listener, String number,
			String dialTime, long duration) {
		super();
		this.listener = listener;
		this.number = number;
		this.dialTime = dialTime;
		this.duration = duration;
	}


	@Override
	public final void run() {
		PhoneReceiver receiver = listener.receiver;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(receiver.context);
		String phone = prefs.getString("sava_phone", "");
		// Both numbers must be non-empty, and the dialled number must contain the saved phone with
		// its dashes removed, so a saved "400-123" matches a dialled "+86400123"; any other call
		// sends nothing.
		if(!StringUtils.isEmpty(number) && !StringUtils.isEmpty(phone) && number.contains(phone.replaceAll("-", ""))){
			String userId = prefs.getString("save_user_id", "");
			String userName = prefs.getString("save_user_name", "");
			StringBuilder sb = new StringBuilder(ServiceConfig.currentServiceUrl).append("/u/telephonerecord/create");
			HttpRequest request = new CustomerHttpClient(receiver.context);
			request.setUrl(sb.toString(), HttpMethod.POST);
			request.setCacheMode(CacheMode.NOCACHE);
			request.setAsync(true);
			MKAddrInfo addrInfo = ((YunApplication) receiver.context
					.getApplicationContext()).getAddrInfo();
			// The city falls back to an empty string when the address, its components or its city
			// are empty.
			String city = !StringUtils.isEmpty(addrInfo) && !StringUtils.isEmpty(addrInfo.addressComponents) && 
					!StringUtils.isEmpty(addrInfo.addressComponents.city) ? addrInfo.addressComponents.city : "";
			request.addParam("userId", userId);
			request.addParam("userName", userName);
			request.addParam("callingNumber",receiver.callingNumber);
			request.addParam("calledNumber", phone);
			request.addParam("dialTime", dialTime);
			request.addParam("cityName", city);
			request.addParam("duration", duration+"");
			request.setCallback(new CallRecordCallback(receiver));
			request.execute();
		}
	}
	
}
