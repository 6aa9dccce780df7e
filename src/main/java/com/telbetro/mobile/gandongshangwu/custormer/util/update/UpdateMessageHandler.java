/*
 * Turns the message codes from VersionCheckCallback into UI on the handler's thread. Code 1 shows
 * a failure toast; 22, 23 and 24 always show the matching dialog from createDialog; 26 and 28 show
 * theirs only when owner.showDialogs is set. Exceptions while building or showing are swallowed,
 * so a failed dialog is dropped.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telbetro.mobile.gandongshangwu.custormer.R;

/**
 * 升级时Handler消息控制
 */
final class UpdateMessageHandler extends Handler {
	final UpdateManager owner;

	UpdateMessageHandler(UpdateManager updateManager) {
	    owner = updateManager;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			try {
				if (owner.showDialogs) {
					String text = owner.context.getString(R.string.connect_service_fail);
					// Status 200 with no data means the server answered but sent nothing usable,
					// so the text says data failed rather than connection failed.
					if (owner.httpStatus == 200) {
						text = owner.context.getString(R.string.get_data_fail);
					}
					Toast.makeText(owner.context, text, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
			}
			break;

		case 22:
			try {
				owner.createDialog(22).show();
			} catch (Exception ex) {
			}
			break;

		case 23:
			try {
				owner.createDialog(23).show();
			} catch (Exception ex) {
			}
			break;

		case 24:
			try {
				owner.createDialog(24).show();
			} catch (Exception ex) {
			}
			break;

		case 26:
			try {
				if (owner.showDialogs) {
					owner.createDialog(26).show();
				}
			} catch (Exception ex) {
			}
			break;

		case 28:
			try {
				if (owner.showDialogs) {
					owner.createDialog(28).show();
				}
			} catch (Exception ex) {
			}
			break;

		case 29:
			try {
				if (owner.dialog != null) {
					owner.dialog.cancel();
				}
				owner.createDialog(29).show();
			} catch (Exception ex) {

			}
			break;
		default:
		    break;
		}
	}
}
