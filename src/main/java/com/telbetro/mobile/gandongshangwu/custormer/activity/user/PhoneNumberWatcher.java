package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class PhoneNumberWatcher
  implements TextWatcher
{
  final UserBindPhoneActivity activity;
  private int lastLength;

  PhoneNumberWatcher(UserBindPhoneActivity paramUserBindPhoneActivity)
  {
    this.activity = paramUserBindPhoneActivity;
    this.lastLength = 0;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    if (this.activity.countdownSeconds == 60)
    {
      String str = paramEditable.toString();
      this.activity.verifyButton.setEnabled(false);
      if (!StringUtils.isEmpty(str))
        if (this.lastLength > str.length())
        {
          this.lastLength = str.length();
        }
        else
        {
          this.lastLength = str.length();
          if (!StringUtils.isNumeric(str))
          {
            this.activity.toast.setText("请输入正确的11位手机号码");
            this.activity.toast.show();
          }
          else if (str.length() == 11)
          {
            this.activity.verifyButton.setEnabled(true);
          }
        }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
