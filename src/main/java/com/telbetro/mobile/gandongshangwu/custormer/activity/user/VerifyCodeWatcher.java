package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class VerifyCodeWatcher
  implements TextWatcher
{
  final UserBindPhoneActivity activity;
  private int lastLength;

  VerifyCodeWatcher(UserBindPhoneActivity paramUserBindPhoneActivity)
  {
    this.activity = paramUserBindPhoneActivity;
    this.lastLength = 0;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    if (this.activity.codeSent)
    {
      String str = paramEditable.toString();
      this.activity.submitButton.setEnabled(false);
      if (StringUtils.isEmpty(str))
      {
        this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.gainsboro2));
      }
      else if (this.lastLength > str.length())
      {
        this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.gainsboro2));
        this.lastLength = str.length();
      }
      else
      {
        this.lastLength = str.length();
        if (!StringUtils.isNumeric(str))
        {
          this.activity.toast.setText("请输入正确的验证码");
          this.activity.toast.show();
          this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.gainsboro2));
        }
        else if (str.length() == 4)
        {
          this.activity.submitButton.setEnabled(true);
          this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.base_btn_text));
        }
        else if (str.length() != 4)
        {
          this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.gainsboro2));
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
