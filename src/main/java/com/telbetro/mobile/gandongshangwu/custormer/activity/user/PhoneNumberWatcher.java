/*
 * Watches the phone-number field of the bind-phone screen and enables the verify button only for
 * an 11-digit numeric entry, and only while the activity's countdownSeconds equals 60.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class PhoneNumberWatcher
  implements TextWatcher
{
  final UserBindPhoneActivity activity;
  /**
   * Length seen on the previous edit, so that a shorter new length can be treated as a deletion
   * and skip the numeric check and its toast.
   */
  private int lastLength;

  PhoneNumberWatcher(UserBindPhoneActivity activity)
  {
    this.activity = activity;
    this.lastLength = 0;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    // When countdownSeconds is anything other than 60, edits change nothing, not even the button
    // state.
    if (this.activity.countdownSeconds == 60)
    {
      String phone = s.toString();
      // The button is disabled first so that every path except the 11-digit branch leaves it off;
      // for example, "1380013800" (10 digits) keeps it disabled.
      this.activity.verifyButton.setEnabled(false);
      if (!StringUtils.isEmpty(phone))
        if (this.lastLength > phone.length())
        {
          this.lastLength = phone.length();
        }
        else
        {
          this.lastLength = phone.length();
          if (!StringUtils.isNumeric(phone))
          {
            this.activity.toast.setText("请输入正确的11位手机号码");
            this.activity.toast.show();
          }
          else if (phone.length() == 11)
          {
            this.activity.verifyButton.setEnabled(true);
          }
        }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
