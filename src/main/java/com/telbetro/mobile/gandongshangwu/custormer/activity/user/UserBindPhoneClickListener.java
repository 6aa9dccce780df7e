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

  UserBindPhoneClickListener(UserBindPhoneActivity paramUserBindPhoneActivity)
  {
    this.activity = paramUserBindPhoneActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.btn_left:
      this.activity.finish();
      this.activity.overridePendingTransition(0, R.anim.push_up_out);
      break;
    case R.id.btn_submit:
      // 绑定只凭短信验证码；账号密码取随机的6位数字，不用人人可知的固定密码
      String password = String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000));
      if (StringUtils.isEmpty(this.activity.userId))
      {
        String str4 = this.activity.phoneEdit.getEditableText().toString();
        String str5 = this.activity.app.getCityInfo().getCityName();
        UserApi.register(this.activity, str4, "非会员", password, password, this.activity.codeEdit.getEditableText().toString(), str5, this.activity.verifyHandler);
        break;
      }
      UserApi.resetPassword(this.activity, this.activity.userId, password, password, this.activity.codeEdit.getText().toString(), this.activity.verifyHandler);
      break;
    case R.id.btn_verify:
      {
        String str1 = this.activity.phoneEdit.getEditableText().toString();
        // 手机号须为以1开头的11位数字
        boolean bool1 = StringUtils.isNumeric(str1);
        boolean bool2 = false;
        if (bool1)
        {
          int i = str1.length();
          bool2 = false;
          if (i == 11)
          {
            boolean bool3 = str1.startsWith("1");
            bool2 = false;
            if (bool3)
              bool2 = true;
          }
        }
        if (!bool2)
        {
          this.activity.toast.setText("手机格式错误");
          this.activity.toast.show();
          break;
        }
        String str2 = StringUtils.trimSpaces(str1);
        UserApi.checkPhoneRegistered(this.activity, str2, this.activity.sendCodeHandler);
        this.activity.progressDialog = DialogHelper.showProgressDialog(this.activity, this.activity.getString(R.string.progress_title_wait_please), "正在获取验证码...");
        break;
      }
    default:
      break;
    }
  }
}
