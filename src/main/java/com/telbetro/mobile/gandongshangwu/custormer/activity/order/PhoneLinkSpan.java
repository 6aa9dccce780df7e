/*
 * Clickable text span: a click opens a confirmation dialog for the fixed service number only when
 * its phone string equals "1". The answer goes to PhoneCallConfirmCallback; any other phone value
 * makes the click do nothing.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;

final class PhoneLinkSpan extends ClickableSpan {
	private String phone;
	Context context;

	PhoneLinkSpan(String phone, Context context) {
		this.phone = phone;
		this.context = context;
	}

	@Override
	public final void onClick(View widget) {
		if (phone.equals("1")) {
			DialogHelper.showAlertDialog(context, "客服中心电话预约", "4000-00-0000", context.getString(R.string.alert_ok),
					context.getString(R.string.alert_cancel), "", new PhoneCallConfirmCallback(this));
		}
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		// The text takes the paint's link color but not the underline that ClickableSpan draws by
		// default.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}
}
