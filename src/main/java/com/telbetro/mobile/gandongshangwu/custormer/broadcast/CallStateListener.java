package com.telbetro.mobile.gandongshangwu.custormer.broadcast;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * On the return to idle after a call, finds the newest outgoing entry in the call log and
 * schedules its upload.
 */
final class CallStateListener extends PhoneStateListener{
	
	final PhoneReceiver receiver;

	CallStateListener(final PhoneReceiver phoneReceiver) {
		this.receiver = phoneReceiver;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE: // 空闲
			// 注册监听后收到的首次空闲状态不处理
			if (receiver.skipNextIdle) {
				receiver.skipNextIdle = false;
				return;
			}
			// The system makes a new receiver, with its own listener, for each outgoing call, so
			// this one stops once its call has ended.
			((TelephonyManager) receiver.context.getSystemService(Context.TELEPHONY_SERVICE))
					.listen(this, PhoneStateListener.LISTEN_NONE);
			Cursor cursor = receiver.context.getContentResolver().query(
					CallLog.Calls.CONTENT_URI,// 系统电话记录URI
					new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
							CallLog.Calls.DATE, CallLog.Calls.DURATION },
					null,
					null, CallLog.Calls.DEFAULT_SORT_ORDER);
			// Rows come in the default order, newest first, so the first outgoing row is taken.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);// 游标移动到指定位置
				// Column 2 is TYPE, matching the projection order above.
				int type = cursor.getInt(2); // 1,呼入 2,呼出
				if (type == CallLog.Calls.OUTGOING_TYPE) {
					String calledNumber = cursor.getString(0);
					long duration = cursor.getLong(4);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    // The DATE column holds epoch milliseconds as text.
				    String dialTime = sdf.format(new Date(Long.parseLong(cursor.getString(3))));
				    // Re-arms the skip for the first idle callback of the next listen.
				    receiver.skipNextIdle = true;
					// The 5 s delay gives the call log time to settle before the upload reads
					// shared preferences.
					new Handler().postDelayed(new CallRecordTask(this, calledNumber, dialTime, duration), 5000);
					
					break;
				}
			}
			cursor.close();
			break;
		}
	}
}
