/*
 * Receives the outcome of Sina authorization for ShareContentActivity. The Bundle callback saves
 * the returned access_token, expires_in and the current time to the activity's preferences. It
 * builds a token object from them and then starts the Sina share. Both error callbacks post code
 * 2, so the handler closes the dialog and reports failure.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.weibo.net.o;
import com.weibo.net.r;
import com.weibo.net.v;
import com.weibo.net.w;

/**
 * 新浪认证授权后的回调处理
 */
final class SinaAuthListener implements v {
	private final ShareContentActivity activity;
	
	SinaAuthListener(ShareContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		
	}

	@Override
	public final void a(Bundle values) {
		//获取bundle中的token
		String token = values.getString("access_token");
		String expiresIn = values.getString("expires_in");
		//将token和token时间存入SharedPreferences
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putLong("sina_key_token_time", System.currentTimeMillis());
		editor.putString("sina_key_access_token", token);
		editor.putString("sina_key_expires_in", expiresIn);
		// commit() writes synchronously, so the token is stored before shareToSina() runs.
		editor.commit();
		o.a(new com.weibo.net.g());
		com.weibo.net.a accessToken = new com.weibo.net.a(token,
                "YOUR_SINA_APP_SECRET");
		accessToken.a(expiresIn);
		r.a().a(accessToken);
		activity.contentEdit.getText().toString();
		activity.shareToSina();
	}

	@Override
	public final void a(com.weibo.net.e e) {
		activity.handler.sendEmptyMessage(2);
		e.printStackTrace();
	}

	@Override
	public final void a(w e) {
		activity.handler.sendEmptyMessage(2);
		e.printStackTrace();
	}
}
