/*
 * Starts call monitoring on an outgoing call broadcast aimed at this package by registering
 * CallStateListener for call state changes. It also records the device's own number, falling back
 * to the SIM serial number when the line number is empty; CallRecordTask later sends this as the
 * calling number.
 */
package com.telbetro.mobile.gandongshangwu.custormer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

public class PhoneReceiver extends BroadcastReceiver {
	/**
	 * Lets the listener ignore the idle state reported right after registration.
	 */
	boolean skipNextIdle = true;
	Context context;
	String callingNumber = "";
	PhoneStateListener callStateListener = new CallStateListener(this);

	@Override
	public void onReceive(Context ctx, Intent intent) {
		context = ctx;
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL) //呼出
				&& intent.getComponent().getPackageName().equals(ctx.getPackageName())) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			String number = tm.getLine1Number();
			String serialNumber = tm.getSimSerialNumber();
			callingNumber = StringUtils.isEmpty(number) ? serialNumber : number;
		}
	}
}
