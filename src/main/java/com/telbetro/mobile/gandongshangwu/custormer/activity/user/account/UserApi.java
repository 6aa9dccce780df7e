package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.common.http.HttpRequest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.LoginActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.RegistActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.ResetPwdActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.UserBindPhoneActivity;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public final class UserApi extends ServiceConfig
{
  static List<Integer> usedCityIndexes = new ArrayList<>(serverUrls.length);
  static ProgressDialog waitDialog = null;

  private static String pickCityServiceUrl(SharedPreferences paramSharedPreferences, String paramString)
  {
	  //从程序首选项 KEY_SAVED_LAST_USED_CITY_SERVICE_URL 中获取上次使用的城市服务器地址
    String str = paramSharedPreferences.getString("KEY_SAVED_LAST_USED_CITY_SERVICE_URL", null);
    if (str != null)
    {
    	//获取程序首选项中存储的 KEY_SAVED_LAST_USED_CITY_SERVICE_DATE 值
      String str3 = paramSharedPreferences.getString("KEY_SAVED_LAST_USED_CITY_SERVICE_DATE", null);
      //没有记录日期，或与当前日期一致时，继续使用上次的地址
      if ((str3 == null) || (paramString.equals(str3)))
        return str;
      //日期变化时，清除上一次的所有首选项
      SharedPreferences.Editor localEditor = paramSharedPreferences.edit();
      localEditor.clear();
      localEditor.commit();
    }
    
    //初始化：所支持的城市服务器地址个数
    int i = serverUrls.length;
    
    //如果已经使用过的城市地址个数，比初始化城市地址个数少
    if (usedCityIndexes.size() < i)
    {
      Random localRandom = new Random();
      int j;
      //随机选取一个尚未使用过的城市服务器地址
      do
      {
        if (usedCityIndexes.size() >= i)
          return str;
        j = localRandom.nextInt(i);
      }
      while (usedCityIndexes.contains(j));
      str = serverUrls[j];
      usedCityIndexes.add(Integer.valueOf(j));
      return str;
    }
    //所有城市服务器地址都已使用过
    return null;
  }

  public static void requestCityService(Context paramContext, String paramString, Handler paramHandler)
  {
    if (!AppUtils.isNetworkAvailable(paramContext))
      DialogHelper.showToast(paramContext, R.string.alert_no_net);
    else
    //当正常连接互联网时候：
    {
    //获取名为 KEY_SAVED_LAST_USED_CITY_SERVICE_INFO 的首选项，模式为0（私有）
      SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("KEY_SAVED_LAST_USED_CITY_SERVICE_INFO", 0);
      //当前日期，格式为 yyyyMMdd
      String str = new SimpleDateFormat("yyyyMMdd").format(new Date());
      //获取当天使用过的或随机选取的城市服务器地址
      String cityServiceUrl = pickCityServiceUrl(localSharedPreferences, str);
      //没有可用的城市服务器地址
      if (cityServiceUrl == null)
      {
    	  //清除所有已使用的城市索引值
        usedCityIndexes.clear();
        //通知 handler 已无法获取城市服务器地址
        paramHandler.sendEmptyMessage(214);
      }
      else
      {
    	  //向该城市服务器地址 POST 城市名称
        StringBuilder contextBuilder = new StringBuilder(cityServiceUrl);
        HttpRequest client = new CustomerHttpClient(paramContext);
        client.setUrl(contextBuilder.toString(), HttpMethod.POST);
        //不使用缓存
        client.setCacheMode(CacheMode.NOCACHE);
        client.setAsync(true);
        client.addParam("cityName", paramString);
        client.setCallback(new CityInitCallback(paramContext, localSharedPreferences, cityServiceUrl, str, paramHandler));
        client.execute();
      }
    }
  }

  public static void login(Context paramContext, String paramString1, String paramString2, Handler paramHandler1, Handler paramHandler2, boolean paramBoolean)
  {
    AppUtils.clearSession((YunApplication)paramContext.getApplicationContext());

    if (!AppUtils.isNetworkAvailable(paramContext))
    {
      if (paramBoolean)
        DialogHelper.showToast(paramContext, R.string.alert_no_net);
    }
    else if (StringUtils.isEmpty(paramString1))
    {
      if (paramBoolean)
        DialogHelper.showToast(paramContext, R.string.alert_no_phone);
    }
    else if (StringUtils.isEmpty(paramString2))
    {
      if (paramBoolean)
        DialogHelper.showToast(paramContext, R.string.alert_no_upwd);
    }
    else
    {
      LoginActivity localLoginActivity = null;
      if (paramBoolean)
      {
        localLoginActivity = (LoginActivity)paramContext;
        localLoginActivity.progressDialog = DialogHelper.showProgressDialog(paramContext, paramContext.getString(R.string.progress_title_wait_please), paramContext.getString(R.string.progress_content_logining));
      }
      StringBuilder localStringBuilder = new StringBuilder(currentServiceUrl).append("/user.login");
      HttpRequest localHttpRequest = new CustomerHttpClient(paramContext);
      localHttpRequest.setUrl(localStringBuilder.toString(), HttpMethod.POST);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      localHttpRequest.addParam("loginName", paramString1);
      localHttpRequest.addParam("loginPwd", paramString2);
      localHttpRequest.addParam("verifyCode", "Telbetro");

      if ((paramBoolean) && (localLoginActivity != null))
        localLoginActivity.progressDialog.setOnCancelListener(new CancelSubmitListener(localHttpRequest));
      localHttpRequest.setCallback(new LoginCallback(paramContext, paramString2, paramHandler2, paramHandler1));
      localHttpRequest.execute();
    }
  }

  public static void resetPassword(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, Handler paramHandler)
  {
    if (!AppUtils.isNetworkAvailable(paramContext))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_net);
    }
    else if (StringUtils.isEmpty(paramString2))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_new_pwd);
    }
    else if ((StringUtils.isEmpty(paramString3)) || (!paramString2.equals(paramString3)))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_new_repwd);
    }
    else if (StringUtils.isEmpty(paramString4))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_verify);
    }
    else
    {
      StringBuilder localStringBuilder = new StringBuilder(currentServiceUrl).append("/u/resetpwd/savepwd");
      HttpRequest localHttpRequest = new CustomerHttpClient(paramContext);
      localHttpRequest.setUrl(localStringBuilder.toString(), HttpMethod.POST);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      localHttpRequest.addParam("userId", paramString1);
      localHttpRequest.addParam("password", paramString2);
      localHttpRequest.addParam("verifyCode", paramString4);
      if ((paramContext instanceof ResetPwdActivity))
      {
        ResetPwdActivity localResetPwdActivity2 = (ResetPwdActivity)paramContext;
        localResetPwdActivity2.progressDialog = DialogHelper.showProgressDialog(paramContext, paramContext.getString(R.string.progress_title_wait_please), paramContext.getString(R.string.progress_content_updataing));
        localResetPwdActivity2.progressDialog.setCancelable(false);
        localResetPwdActivity2.progressDialog.setOnCancelListener(new CancelDialogListener(localHttpRequest));
      }
      else if ((paramContext instanceof UserBindPhoneActivity))
      {
        UserBindPhoneActivity localUserBindPhoneActivity2 = (UserBindPhoneActivity)paramContext;
        localUserBindPhoneActivity2.progressDialog = DialogHelper.showProgressDialog(paramContext, paramContext.getString(R.string.progress_title_wait_please), paramContext.getString(R.string.progress_content_updataing));
        localUserBindPhoneActivity2.progressDialog.setCancelable(false);
        localUserBindPhoneActivity2.progressDialog.setOnCancelListener(new CancelWaitListener(localHttpRequest));
      }
      localHttpRequest.setCallback(new ResultMessageCallback(paramHandler));
      localHttpRequest.execute();
    }
  }

  public static void register(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, Handler paramHandler)
  {
    if (!AppUtils.isNetworkAvailable(paramContext))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_net);
    }
    else if (StringUtils.isEmpty(paramString2))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_uname);
    }
    else if (StringUtils.isEmpty(paramString1))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_phone);
    }
    else if (StringUtils.isEmpty(paramString3))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_upwd);
    }
    else if (StringUtils.isEmpty(paramString4))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_re_pwd);
    }
    else if (!paramString3.equals(paramString4))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_new_repwd);
    }
    else if (StringUtils.isEmpty(paramString5))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_verify);
    }
    else
    {
      StringBuilder localStringBuilder = new StringBuilder(currentServiceUrl).append("/u/customer/create");
      HttpRequest localHttpRequest = new CustomerHttpClient(paramContext);
      localHttpRequest.setUrl(localStringBuilder.toString(), HttpMethod.POST);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      localHttpRequest.addParam("userName", paramString2);
      localHttpRequest.addParam("userPhone", paramString1);
      localHttpRequest.addParam("userPassword", paramString3);
      localHttpRequest.addParam("verifyCode", paramString5);
      localHttpRequest.addParam("cityName", paramString6);
      if ((paramContext instanceof RegistActivity))
      {
        RegistActivity localRegistActivity = (RegistActivity)paramContext;
        localRegistActivity.progressDialog = DialogHelper.showProgressDialog(paramContext, paramContext.getString(R.string.progress_title_wait_please), paramContext.getString(R.string.progress_content_registing));
        localRegistActivity.progressDialog.setOnCancelListener(new CancelSyncListener(localHttpRequest));
      }
      else if ((paramContext instanceof UserBindPhoneActivity))
      {
        UserBindPhoneActivity localUserBindPhoneActivity1 = (UserBindPhoneActivity)paramContext;
        localUserBindPhoneActivity1.progressDialog = DialogHelper.showProgressDialog(paramContext, paramContext.getString(R.string.progress_title_wait_please), paramContext.getString(R.string.progress_content_registing));
        localUserBindPhoneActivity1.progressDialog.setOnCancelListener(new CancelLoadListener(localHttpRequest));
      }
      localHttpRequest.setCallback(new SilentResultCallback(paramHandler));
      localHttpRequest.execute();
    }
  }

  public static boolean requestVerifyCode(Context paramContext, AuthMode paramAuthMode, String paramString, boolean paramBoolean, Handler paramHandler)
  {
    boolean bool = false;
    if (!AppUtils.isNetworkAvailable(paramContext))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_net);
    }
    else if ((paramAuthMode != AuthMode.login) && (StringUtils.isEmpty(paramString)))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_phone);
    }
    else
    {
      if (paramBoolean)
        waitDialog = DialogHelper.showProgressDialog(paramContext, paramContext.getString(R.string.progress_title_wait_please), "正在请求服务器。");
      StringBuilder localStringBuilder = new StringBuilder(currentServiceUrl).append("/u/customer/verifycode");
      HttpRequest localHttpRequest = new CustomerHttpClient(paramContext);
      localHttpRequest.setUrl(localStringBuilder.toString(), HttpMethod.POST);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      localHttpRequest.addParam("phone", paramString);
      localHttpRequest.addParam("type", paramAuthMode.toString());
      localHttpRequest.setCallback(new ModeCallback(paramBoolean, paramHandler, paramContext, paramAuthMode));
      localHttpRequest.execute();
      bool = true;
    }
    return bool;
  }

  public static void initCityService(Context paramContext, String paramString, Handler paramHandler)
  {
    StringBuilder localStringBuilder = new StringBuilder(currentServiceUrl);
    localStringBuilder.append("/u/services/init");
    try
    {
      localStringBuilder.append("?cityName=").append(URLEncoder.encode(paramString, "UTF-8"));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
    }
    HttpRequest localHttpRequest = new CustomerHttpClient(paramContext);
    localHttpRequest.setUrl(localStringBuilder.toString(), HttpMethod.GET);
    localHttpRequest.setCacheMode(CacheMode.NOCACHE);
    localHttpRequest.setAsync(true);
    localHttpRequest.setCallback(new ProfileCallback(paramHandler));
    localHttpRequest.execute();
  }

  public static void modifyPassword(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, Handler paramHandler)
  {
    if (!AppUtils.isNetworkAvailable(paramContext))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_net);
    }
    else if (StringUtils.isEmpty(paramString2))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_upwd);
    }
    else
    {
      final YunApplication localYunApplication = (YunApplication)paramContext.getApplicationContext();
      if (!paramString2.equals(localYunApplication.getUserInfo().getUserPassWord()))
      {
        DialogHelper.showToast(paramContext, R.string.alert_updata_pwd_fail);
      }
      else if (StringUtils.isEmpty(paramString3))
      {
        DialogHelper.showToast(paramContext, R.string.alert_no_new_pwd);
      }
      else if ((StringUtils.isEmpty(paramString4)) || (!paramString3.equals(paramString4)))
      {
        DialogHelper.showToast(paramContext, R.string.alert_no_new_repwd);
      }
      else if (paramString3.equals(paramString2))
      {
        DialogHelper.showToast(paramContext, R.string.alert_no_password_same);
      }
      else
      {
        final ResetPwdActivity localResetPwdActivity = (ResetPwdActivity)paramContext;
        //显示相应的等待对话框，设置为不能中途取消。
        localResetPwdActivity.progressDialog = DialogHelper.showProgressDialog(paramContext, paramContext.getString(R.string.progress_title_wait_please), paramContext.getString(R.string.progress_content_updataing));
        localResetPwdActivity.progressDialog.setCancelable(false);
        StringBuilder localStringBuilder = new StringBuilder(currentServiceUrl).append("/u/resetpwd/modifypwd");
        HttpRequest localHttpRequest = new CustomerHttpClient(paramContext);
        localHttpRequest.setUrl(localStringBuilder.toString(), HttpMethod.POST);
        localHttpRequest.setCacheMode(CacheMode.NOCACHE);
        localHttpRequest.setAsync(true);
        localHttpRequest.addParam("userId", paramString1);
        localHttpRequest.addParam("oldPassword", paramString2);
        localHttpRequest.addParam("newPassword", paramString3);
        localHttpRequest.setCallback(new PasswordSaveCallback(paramHandler, localYunApplication, paramString4));
        localHttpRequest.execute();
      }
    }
  }

  public static void checkPhoneRegistered(Context paramContext, String paramString, Handler paramHandler)
  {
    if (!AppUtils.isNetworkAvailable(paramContext))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_net);
    }
    else if (StringUtils.isEmpty(paramString))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_phone);
    }
    else
    {
      StringBuilder localStringBuilder = new StringBuilder(currentServiceUrl);
      localStringBuilder.append("/u/customerphone/check");
      try
      {
        localStringBuilder.append("?phone=").append(URLEncoder.encode(paramString, "UTF-8"));
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
      }
      HttpRequest localHttpRequest = new CustomerHttpClient(paramContext);
      localHttpRequest.setUrl(localStringBuilder.toString(), HttpMethod.GET);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      if (waitDialog != null)
        waitDialog.setOnCancelListener(new CancelTaskListener(localHttpRequest));
      localHttpRequest.setCallback(new UserIdCallback(paramHandler));
      localHttpRequest.execute();
    }
  }

  public static void loadAccount(Context paramContext, String paramString, Handler paramHandler)
  {
    if (!AppUtils.isNetworkAvailable(paramContext))
    {
      DialogHelper.showToast(paramContext, R.string.alert_no_net);
    }
    else
    {
      StringBuilder localStringBuilder = new StringBuilder(currentServiceUrl);
      localStringBuilder.append("/u/myaccount/index");
      localStringBuilder.append("?userId=").append(paramString);
      HttpRequest localHttpRequest = new CustomerHttpClient(paramContext);
      localHttpRequest.setUrl(localStringBuilder.toString(), HttpMethod.GET);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      localHttpRequest.setCallback(new UserInfoCallback(paramContext, paramHandler));
      localHttpRequest.execute();
    }
  }
}
