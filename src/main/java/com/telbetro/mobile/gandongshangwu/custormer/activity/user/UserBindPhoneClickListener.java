/*
 * Handles clicks on the bind-phone screen. Back closes the screen with a slide-out animation.
 * Verify checks the phone format, then asks the server whether the number is registered while a
 * wait dialog shows. Submit either registers a new account or resets the password of the known
 * userId. Both submit paths send the typed SMS code and report to verifyHandler.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import java.security.SecureRandom;
import java.util.Locale;

final class UserBindPhoneClickListener implements View.OnClickListener
{
  final UserBindPhoneActivity activity;

  UserBindPhoneClickListener(UserBindPhoneActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.btn_left:
      this.activity.finish();
      this.activity.overridePendingTransition(0, R.anim.push_up_out);
      break;
    case R.id.btn_submit:
      // 绑定只凭短信验证码；账号密码取随机的6位数字，不用人人可知的固定密码
      String password = String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000));
      // An empty userId means no account is known yet, so the phone is registered with the fixed
      // user name. Otherwise the password of the existing account is reset.
      if (StringUtils.isEmpty(this.activity.userId))
      {
        String phone = this.activity.phoneEdit.getEditableText().toString();
        String cityName = this.activity.app.getCityInfo().getCityName();
        UserApi.register(this.activity, phone, "非会员", password, password, this.activity.codeEdit.getEditableText().toString(), cityName, this.activity.verifyHandler);
        break;
      }
      UserApi.resetPassword(this.activity, this.activity.userId, password, password, this.activity.codeEdit.getText().toString(), this.activity.verifyHandler);
      break;
    case R.id.btn_verify:
      {
        String phone = this.activity.phoneEdit.getEditableText().toString();
        // 手机号须为以1开头的11位数字
        boolean validPhone = false;
        if (StringUtils.isNumeric(phone))
        {
          if (phone.length() == 11)
          {
            if (phone.startsWith("1"))
              validPhone = true;
          }
        }
        if (!validPhone)
        {
          this.activity.toast.setText("手机格式错误");
          this.activity.toast.show();
          // The break leaves the switch, so a bad number sends no request and opens no dialog.
          break;
        }
        // Spaces are trimmed only for the request; the checks above ran on the raw text.
        UserApi.checkPhoneRegistered(this.activity, StringUtils.trimSpaces(phone), this.activity.sendCodeHandler);
        this.activity.progressDialog = DialogHelper.showProgressDialog(this.activity, this.activity.getString(R.string.progress_title_wait_please), "正在获取验证码...");
        break;
      }
    default:
      break;
    }
  }
}
