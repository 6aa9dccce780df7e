/*
 * Broadcast receiver whose only action is one info log line per broadcast; the intent and context
 * go unused.
 */
package com.telbetro.mobile.gandongshangwu.custormer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompletedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("提示", "start the BroadcastReceiver, name: StartService");
	}
}
