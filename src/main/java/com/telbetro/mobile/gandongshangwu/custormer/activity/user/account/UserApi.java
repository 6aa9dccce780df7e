/*
 * Static entry points for account and city-server requests. Most methods first check the network
 * and their required inputs; on the first failure they show a toast and send nothing. Otherwise
 * they build an asynchronous, uncached request to currentServiceUrl plus a fixed path and hand the
 * reply to a callback that reports through the caller's Handler. requestCityService instead
 * targets a URL chosen by pickCityServiceUrl, which shares usedCityIndexes with CityInitCallback
 * so that servers already tried are skipped within one round. Several methods also open a progress
 * dialog on the calling activity, and the activity's type decides which dialog field and cancel
 * listener are set.
 */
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
  /**
   * Indexes into serverUrls already tried in the current round. The list is static, so
   * pickCityServiceUrl and CityInitCallback share it across calls. It is cleared after a
   * successful reply or once no untried server remains.
   */
  static List<Integer> usedCityIndexes = new ArrayList<>(serverUrls.length);
  /**
   * Assigned by requestVerifyCode when it shows a wait dialog; checkPhoneRegistered attaches a
   * cancel listener to it whenever it is non-null.
   */
  static ProgressDialog waitDialog = null;

  /**
   * A saved URL is returned when its date is missing or equals today; a stale one wipes the
   * preference file first. Otherwise the method draws a random untried index, records it and
   * returns that URL, or returns null when every index is used. Example: with three URLs and
   * usedCityIndexes [0, 2], draws repeat until 1 comes up, 1 is added, and serverUrls[1] is
   * returned.
   */
  private static String pickCityServiceUrl(SharedPreferences prefs, String today)
  {
	  //从程序首选项 KEY_SAVED_LAST_USED_CITY_SERVICE_URL 中获取上次使用的城市服务器地址
    String url = prefs.getString("KEY_SAVED_LAST_USED_CITY_SERVICE_URL", null);
    if (url != null)
    {
    	//获取程序首选项中存储的 KEY_SAVED_LAST_USED_CITY_SERVICE_DATE 值
      String savedDate = prefs.getString("KEY_SAVED_LAST_USED_CITY_SERVICE_DATE", null);
      //没有记录日期，或与当前日期一致时，继续使用上次的地址
      if ((savedDate == null) || (today.equals(savedDate)))
        return url;
      //日期变化时，清除上一次的所有首选项
      SharedPreferences.Editor editor = prefs.edit();
      editor.clear();
      editor.commit();
    }
    
    //初始化：所支持的城市服务器地址个数
    int urlCount = serverUrls.length;
    
    //如果已经使用过的城市地址个数，比初始化城市地址个数少
    if (usedCityIndexes.size() < urlCount)
    {
      Random random = new Random();
      int index;
      //随机选取一个尚未使用过的城市服务器地址
      do
      {
        if (usedCityIndexes.size() >= urlCount)
          return url;
        // Draws are uniform over 0 to urlCount-1 and repeat on a used index, so the loop takes
        // longer as the list fills.
        index = random.nextInt(urlCount);
      }
      while (usedCityIndexes.contains(index));
      url = serverUrls[index];
      // The index is recorded before the request goes out, so the retry that CityInitCallback
      // triggers on failure skips this server.
      usedCityIndexes.add(index);
      return url;
    }
    //所有城市服务器地址都已使用过
    return null;
  }

  /**
   * Chooses a city server and POSTs the city name to it. The outcome reaches the handler only
   * through CityInitCallback, or at once as 214 when no untried server remains.
   */
  public static void requestCityService(Context context, String cityName, Handler handler)
  {
    // With no network only a toast is shown, and the handler receives no message.
    if (!AppUtils.isNetworkAvailable(context))
      DialogHelper.showToast(context, R.string.alert_no_net);
    else
    //当正常连接互联网时候：
    {
    //获取名为 KEY_SAVED_LAST_USED_CITY_SERVICE_INFO 的首选项，模式为0（私有）
      SharedPreferences prefs = context.getSharedPreferences("KEY_SAVED_LAST_USED_CITY_SERVICE_INFO", 0);
      //当前日期，格式为 yyyyMMdd
      String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
      //获取当天使用过的或随机选取的城市服务器地址
      String cityServiceUrl = pickCityServiceUrl(prefs, today);
      //没有可用的城市服务器地址
      if (cityServiceUrl == null)
      {
    	  //清除所有已使用的城市索引值
        usedCityIndexes.clear();
        //通知 handler 已无法获取城市服务器地址
        handler.sendEmptyMessage(214);
      }
      else
      {
    	  //向该城市服务器地址 POST 城市名称
        HttpRequest client = new CustomerHttpClient(context);
        client.setUrl(cityServiceUrl, HttpMethod.POST);
        //不使用缓存
        client.setCacheMode(CacheMode.NOCACHE);
        client.setAsync(true);
        client.addParam("cityName", cityName);
        // The callback gets the preferences, this exact URL and today's date, so that on success
        // it persists the same choice that was used here.
        client.setCallback(new CityInitCallback(context, prefs, cityServiceUrl, today, handler));
        client.execute();
      }
    }
  }

  /**
   * Clears the session and then validates. fromLoginScreen gates every toast, so calls from
   * elsewhere fail silently. It also requires the context to be a LoginActivity, because the
   * context is cast to one for the progress dialog.
   */
  public static void login(Context context, String loginName, String password, Handler resultHandler, Handler verifyHandler, boolean fromLoginScreen)
  {
    // This runs before validation, so even a call rejected for missing input leaves the app
    // without a session.
    AppUtils.clearSession((YunApplication)context.getApplicationContext());

    if (!AppUtils.isNetworkAvailable(context))
    {
      if (fromLoginScreen)
        DialogHelper.showToast(context, R.string.alert_no_net);
    }
    else if (StringUtils.isEmpty(loginName))
    {
      if (fromLoginScreen)
        DialogHelper.showToast(context, R.string.alert_no_phone);
    }
    else if (StringUtils.isEmpty(password))
    {
      if (fromLoginScreen)
        DialogHelper.showToast(context, R.string.alert_no_upwd);
    }
    else
    {
      LoginActivity loginActivity = null;
      if (fromLoginScreen)
      {
        loginActivity = (LoginActivity)context;
        loginActivity.progressDialog = DialogHelper.showProgressDialog(context, context.getString(R.string.progress_title_wait_please), context.getString(R.string.progress_content_logining));
      }
      // currentServiceUrl is the static field inherited from ServiceConfig and is read at call
      // time, so each request uses its current value.
      StringBuilder url = new StringBuilder(currentServiceUrl).append("/user.login");
      HttpRequest localHttpRequest = new CustomerHttpClient(context);
      localHttpRequest.setUrl(url.toString(), HttpMethod.POST);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      localHttpRequest.addParam("loginName", loginName);
      localHttpRequest.addParam("loginPwd", password);
      localHttpRequest.addParam("verifyCode", "Telbetro");

      // Cancelling the dialog is tied to this request only on the login screen; other callers get
      // no cancel hook.
      if ((fromLoginScreen) && (loginActivity != null))
        loginActivity.progressDialog.setOnCancelListener(new CancelSubmitListener(localHttpRequest));
      // LoginCallback receives the password as well as both handlers.
      localHttpRequest.setCallback(new LoginCallback(context, password, verifyHandler, resultHandler));
      localHttpRequest.execute();
    }
  }

  /**
   * Checks, in order, the network, the password, a matching confirmation and the code, and shows a
   * toast for the first failure; userId itself is not checked. Only a ResetPwdActivity or
   * UserBindPhoneActivity caller gets a progress dialog; any other context sends the request
   * without one.
   */
  public static void resetPassword(Context context, String userId, String password, String rePassword, String verifyCode, Handler handler)
  {
    if (!AppUtils.isNetworkAvailable(context))
    {
      DialogHelper.showToast(context, R.string.alert_no_net);
    }
    else if (StringUtils.isEmpty(password))
    {
      DialogHelper.showToast(context, R.string.alert_no_new_pwd);
    }
    else if ((StringUtils.isEmpty(rePassword)) || (!password.equals(rePassword)))
    {
      DialogHelper.showToast(context, R.string.alert_no_new_repwd);
    }
    else if (StringUtils.isEmpty(verifyCode))
    {
      DialogHelper.showToast(context, R.string.alert_no_verify);
    }
    else
    {
      StringBuilder url = new StringBuilder(currentServiceUrl).append("/u/resetpwd/savepwd");
      HttpRequest localHttpRequest = new CustomerHttpClient(context);
      localHttpRequest.setUrl(url.toString(), HttpMethod.POST);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      localHttpRequest.addParam("userId", userId);
      localHttpRequest.addParam("password", password);
      localHttpRequest.addParam("verifyCode", verifyCode);
      if ((context instanceof ResetPwdActivity))
      {
        ResetPwdActivity resetActivity = (ResetPwdActivity)context;
        resetActivity.progressDialog = DialogHelper.showProgressDialog(context, context.getString(R.string.progress_title_wait_please), context.getString(R.string.progress_content_updataing));
        // setCancelable(false) blocks the back key and outside touches, so the cancel listener set
        // next runs only if code calls cancel() on the dialog.
        resetActivity.progressDialog.setCancelable(false);
        resetActivity.progressDialog.setOnCancelListener(new CancelDialogListener(localHttpRequest));
      }
      else if ((context instanceof UserBindPhoneActivity))
      {
        UserBindPhoneActivity bindActivity = (UserBindPhoneActivity)context;
        bindActivity.progressDialog = DialogHelper.showProgressDialog(context, context.getString(R.string.progress_title_wait_please), context.getString(R.string.progress_content_updataing));
        bindActivity.progressDialog.setCancelable(false);
        bindActivity.progressDialog.setOnCancelListener(new CancelWaitListener(localHttpRequest));
      }
      // The reply goes to handler through ResultMessageCallback.
      localHttpRequest.setCallback(new ResultMessageCallback(handler));
      localHttpRequest.execute();
    }
  }

  /**
   * Follows the same validate-then-send pattern as resetPassword, but userName and userPhone are
   * also required and a missing confirmation has its own toast. UserBindPhoneClickListener passes
   * the same generated password twice, so the equality check always passes for that caller.
   */
  public static void register(Context context, String userPhone, String userName, String password, String rePassword, String verifyCode, String cityName, Handler handler)
  {
    if (!AppUtils.isNetworkAvailable(context))
    {
      DialogHelper.showToast(context, R.string.alert_no_net);
    }
    else if (StringUtils.isEmpty(userName))
    {
      DialogHelper.showToast(context, R.string.alert_no_uname);
    }
    else if (StringUtils.isEmpty(userPhone))
    {
      DialogHelper.showToast(context, R.string.alert_no_phone);
    }
    else if (StringUtils.isEmpty(password))
    {
      DialogHelper.showToast(context, R.string.alert_no_upwd);
    }
    else if (StringUtils.isEmpty(rePassword))
    {
      DialogHelper.showToast(context, R.string.alert_no_re_pwd);
    }
    else if (!password.equals(rePassword))
    {
      DialogHelper.showToast(context, R.string.alert_no_new_repwd);
    }
    else if (StringUtils.isEmpty(verifyCode))
    {
      DialogHelper.showToast(context, R.string.alert_no_verify);
    }
    else
    {
      StringBuilder url = new StringBuilder(currentServiceUrl).append("/u/customer/create");
      HttpRequest localHttpRequest = new CustomerHttpClient(context);
      localHttpRequest.setUrl(url.toString(), HttpMethod.POST);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      localHttpRequest.addParam("userName", userName);
      localHttpRequest.addParam("userPhone", userPhone);
      localHttpRequest.addParam("userPassword", password);
      localHttpRequest.addParam("verifyCode", verifyCode);
      localHttpRequest.addParam("cityName", cityName);
      // Unlike resetPassword, this method does not call setCancelable(false) on either dialog.
      if ((context instanceof RegistActivity))
      {
        RegistActivity registActivity = (RegistActivity)context;
        registActivity.progressDialog = DialogHelper.showProgressDialog(context, context.getString(R.string.progress_title_wait_please), context.getString(R.string.progress_content_registing));
        registActivity.progressDialog.setOnCancelListener(new CancelSyncListener(localHttpRequest));
      }
      else if ((context instanceof UserBindPhoneActivity))
      {
        UserBindPhoneActivity bindActivity = (UserBindPhoneActivity)context;
        bindActivity.progressDialog = DialogHelper.showProgressDialog(context, context.getString(R.string.progress_title_wait_please), context.getString(R.string.progress_content_registing));
        bindActivity.progressDialog.setOnCancelListener(new CancelLoadListener(localHttpRequest));
      }
      // The reply goes to handler through SilentResultCallback.
      localHttpRequest.setCallback(new SilentResultCallback(handler));
      localHttpRequest.execute();
    }
  }

  /**
   * Returns true exactly when a request was sent, so callers can tell a rejection that only showed
   * a toast from a pending reply. A phone number is required unless mode is AuthMode.login; in
   * that mode an empty phone is still sent as the "phone" parameter.
   */
  public static boolean requestVerifyCode(Context context, AuthMode mode, String phone, boolean showWaitDialog, Handler handler)
  {
    boolean requested = false;
    if (!AppUtils.isNetworkAvailable(context))
    {
      DialogHelper.showToast(context, R.string.alert_no_net);
    }
    else if ((mode != AuthMode.login) && (StringUtils.isEmpty(phone)))
    {
      DialogHelper.showToast(context, R.string.alert_no_phone);
    }
    else
    {
      // The dialog is stored in the shared static waitDialog rather than in an activity field,
      // which is how checkPhoneRegistered finds it later.
      if (showWaitDialog)
        waitDialog = DialogHelper.showProgressDialog(context, context.getString(R.string.progress_title_wait_please), "正在请求服务器。");
      StringBuilder url = new StringBuilder(currentServiceUrl).append("/u/customer/verifycode");
      HttpRequest localHttpRequest = new CustomerHttpClient(context);
      localHttpRequest.setUrl(url.toString(), HttpMethod.POST);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      localHttpRequest.addParam("phone", phone);
      localHttpRequest.addParam("type", mode.toString());
      // ModeCallback is told whether a dialog was shown, along with the mode and the context.
      localHttpRequest.setCallback(new ModeCallback(showWaitDialog, handler, context, mode));
      localHttpRequest.execute();
      requested = true;
    }
    return requested;
  }

  /**
   * Fetches city init data by GET with the city name URL-encoded in the query, and reports through
   * ProfileCallback. Unlike the other methods, it does no network check.
   */
  public static void initCityService(Context context, String cityName, Handler handler)
  {
    StringBuilder url = new StringBuilder(currentServiceUrl);
    url.append("/u/services/init");
    try
    {
      // UTF-8 is a charset every Java platform must support, so the empty catch is not reached. As
      // an example of the encoding, "北京" becomes "%E5%8C%97%E4%BA%AC".
      url.append("?cityName=").append(URLEncoder.encode(cityName, "UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
    }
    HttpRequest localHttpRequest = new CustomerHttpClient(context);
    localHttpRequest.setUrl(url.toString(), HttpMethod.GET);
    localHttpRequest.setCacheMode(CacheMode.NOCACHE);
    localHttpRequest.setAsync(true);
    localHttpRequest.setCallback(new ProfileCallback(handler));
    localHttpRequest.execute();
  }

  /**
   * Compares the old password with the one cached in YunApplication's user info before any
   * request, so a wrong old password never reaches the server. Once validation passes, the context
   * is cast to ResetPwdActivity, so any other context type throws ClassCastException there.
   */
  public static void modifyPassword(Context context, String userId, String oldPassword, String newPassword, String reNewPassword, Handler handler)
  {
    if (!AppUtils.isNetworkAvailable(context))
    {
      DialogHelper.showToast(context, R.string.alert_no_net);
    }
    else if (StringUtils.isEmpty(oldPassword))
    {
      DialogHelper.showToast(context, R.string.alert_no_upwd);
    }
    else
    {
      final YunApplication app = (YunApplication)context.getApplicationContext();
      if (!oldPassword.equals(app.getUserInfo().getUserPassWord()))
      {
        DialogHelper.showToast(context, R.string.alert_updata_pwd_fail);
      }
      else if (StringUtils.isEmpty(newPassword))
      {
        DialogHelper.showToast(context, R.string.alert_no_new_pwd);
      }
      else if ((StringUtils.isEmpty(reNewPassword)) || (!newPassword.equals(reNewPassword)))
      {
        DialogHelper.showToast(context, R.string.alert_no_new_repwd);
      }
      else if (newPassword.equals(oldPassword))
      {
        DialogHelper.showToast(context, R.string.alert_no_password_same);
      }
      else
      {
        final ResetPwdActivity activity = (ResetPwdActivity)context;
        //显示相应的等待对话框，设置为不能中途取消。
        activity.progressDialog = DialogHelper.showProgressDialog(context, context.getString(R.string.progress_title_wait_please), context.getString(R.string.progress_content_updataing));
        activity.progressDialog.setCancelable(false);
        StringBuilder url = new StringBuilder(currentServiceUrl).append("/u/resetpwd/modifypwd");
        HttpRequest localHttpRequest = new CustomerHttpClient(context);
        localHttpRequest.setUrl(url.toString(), HttpMethod.POST);
        localHttpRequest.setCacheMode(CacheMode.NOCACHE);
        localHttpRequest.setAsync(true);
        localHttpRequest.addParam("userId", userId);
        localHttpRequest.addParam("oldPassword", oldPassword);
        localHttpRequest.addParam("newPassword", newPassword);
        // The confirmation goes only to PasswordSaveCallback, together with the application; the
        // request itself carries just userId, the old password and the new password.
        localHttpRequest.setCallback(new PasswordSaveCallback(handler, app, reNewPassword));
        localHttpRequest.execute();
      }
    }
  }

  /**
   * Asks the server by GET whether the phone number is registered, and reports through
   * UserIdCallback. The bind screen's verify button calls it with the trimmed number.
   */
  public static void checkPhoneRegistered(Context context, String phone, Handler handler)
  {
    if (!AppUtils.isNetworkAvailable(context))
    {
      DialogHelper.showToast(context, R.string.alert_no_net);
    }
    else if (StringUtils.isEmpty(phone))
    {
      DialogHelper.showToast(context, R.string.alert_no_phone);
    }
    else
    {
      StringBuilder url = new StringBuilder(currentServiceUrl);
      url.append("/u/customerphone/check");
      try
      {
        // URL-encoding keeps characters such as "+" or spaces from breaking the query; a space
        // becomes "+".
        url.append("?phone=").append(URLEncoder.encode(phone, "UTF-8"));
      }
      catch (UnsupportedEncodingException e)
      {
      }
      HttpRequest localHttpRequest = new CustomerHttpClient(context);
      localHttpRequest.setUrl(url.toString(), HttpMethod.GET);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      // Ties cancelling the shared waitDialog to this request only when one exists. The bind
      // screen's own progressDialog is created after this method returns, so it gets no hook here.
      if (waitDialog != null)
        waitDialog.setOnCancelListener(new CancelTaskListener(localHttpRequest));
      localHttpRequest.setCallback(new UserIdCallback(handler));
      localHttpRequest.execute();
    }
  }

  public static void loadAccount(Context context, String userId, Handler handler)
  {
    if (!AppUtils.isNetworkAvailable(context))
    {
      DialogHelper.showToast(context, R.string.alert_no_net);
    }
    else
    {
      StringBuilder url = new StringBuilder(currentServiceUrl);
      url.append("/u/myaccount/index");
      // userId is appended as it is, without URL encoding.
      url.append("?userId=").append(userId);
      HttpRequest localHttpRequest = new CustomerHttpClient(context);
      localHttpRequest.setUrl(url.toString(), HttpMethod.GET);
      localHttpRequest.setCacheMode(CacheMode.NOCACHE);
      localHttpRequest.setAsync(true);
      // UserInfoCallback receives the context as well as the handler.
      localHttpRequest.setCallback(new UserInfoCallback(context, handler));
      localHttpRequest.execute();
    }
  }
}
