package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

/**
 * Any edit to the login name clears the password field. A name other than the stored one also
 * wipes the stored name and password, so a remembered password never pairs with a different name.
 */
final class LoginNameWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginNameWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.passwordInput.getText().clear();
		
		String storeName = activity.prefs.getString("save_login_name", "");
		
		// Writes only when a name is stored, which avoids a commit on every keystroke; showing the
		// stored name itself keeps it.
		if (!StringUtils.isEmpty(storeName) && !storeName.equals(s.toString())) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putString("save_login_name", "");
			editor.putString("save_user_password", "");			
			editor.commit();
		}
	}
}
