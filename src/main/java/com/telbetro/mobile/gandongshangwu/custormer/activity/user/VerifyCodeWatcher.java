/*
 * Watches the SMS-code field once the activity's codeSent flag is set. It enables the submit
 * button and gives it the normal text colour only for exactly four digits, and keeps it grey and
 * disabled otherwise.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class VerifyCodeWatcher
  implements TextWatcher
{
  final UserBindPhoneActivity activity;
  /**
   * Previous text length. A shrinking length marks a deletion, which greys the button without
   * running the numeric check or showing the toast.
   */
  private int lastLength;

  VerifyCodeWatcher(UserBindPhoneActivity activity)
  {
    this.activity = activity;
    this.lastLength = 0;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    // Before a code has been sent, edits leave the button untouched.
    if (this.activity.codeSent)
    {
      String code = s.toString();
      // The button is disabled up front so that only the four-digit branch turns it on. For
      // example, "123" greys it, "1234" enables it, and "12a4" shows the toast and greys it.
      this.activity.submitButton.setEnabled(false);
      if (StringUtils.isEmpty(code))
      {
        this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.gainsboro2));
      }
      else if (this.lastLength > code.length())
      {
        this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.gainsboro2));
        this.lastLength = code.length();
      }
      else
      {
        this.lastLength = code.length();
        if (!StringUtils.isNumeric(code))
        {
          this.activity.toast.setText("请输入正确的验证码");
          this.activity.toast.show();
          this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.gainsboro2));
        }
        else if (code.length() == 4)
        {
          this.activity.submitButton.setEnabled(true);
          this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.base_btn_text));
        }
        else if (code.length() != 4)
        {
          this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.gainsboro2));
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
