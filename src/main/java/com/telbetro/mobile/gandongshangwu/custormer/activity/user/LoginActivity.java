/*
 * Shows a login form prefilled from values saved in the default SharedPreferences and sends the
 * typed name and password through UserApi.login with two handlers. On success onLoginSuccess saves
 * the user details and opens the orders or account screen chosen by intent extras. Static helpers
 * take the activity as an argument. They save a city info JSON response into preferences, the
 * application and ServiceConfig and then request a login-mode verification code, or they show
 * alert dialogs for an unavailable city or a network error. The loginName and password fields are
 * shared state: onClick and onKeyDown fill them, onLoginSuccess stores them and onCreate restores
 * them.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.UserOrdersActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.AuthMode;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.CityInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.google.gson.Gson;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends AbstractBaseActivity implements View.OnClickListener {

	public ProgressDialog progressDialog;
	private BaseTopBar topBar;
	private EditText userNameInput;
	EditText passwordInput;
	private TextView registLink ;
	private TextView forgetLink;
	YunApplication app;
	SharedPreferences prefs;
	/**
	 * The last submitted or restored password. It starts empty; loginName stays null until
	 * onCreate reads it from preferences.
	 */
	String password = "" ;
	String loginName ;
	private String extraArg = "" ;
	boolean loginToOrder = false;
	boolean loginToUser = false;
	/**
	 * Preference key under which saveCityInfo stores the Gson JSON of the CityInfo.
	 */
	private final String cityInfoKey = "telbetro_city_info";
	
	// 定义消息句柄
	Handler loginHandler = new LoginBusyHandler(this);	
	// 定义登录回调句柄,仅限于登陆模式下的回调
	private Handler resultHandler = new LoginResultHandler(this);

	// 保存登录信息并跳转到目标页面
	static void onLoginSuccess(LoginActivity activity) {
		// Name, id and phone come from the application's UserInfo, while login name and password
		// come from this activity's fields. commit() writes synchronously, so the values are
		// stored before the next screen starts.
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putString("save_user_name", activity.app.getUserInfo().getUserName());
		editor.putString("save_login_name", activity.loginName);
		editor.putString("save_user_password", activity.password);
		editor.putString("save_user_id", activity.app.getUserInfo().getUserId());
		editor.putString("save_user_phone", activity.app.getUserInfo().getUserPhone());
		editor.commit();
		// loginToOrder is checked first, so if both extras are true the orders screen opens. With
		// neither set, the activity only finishes and the user returns to the previous screen.
		if (activity.loginToOrder) {
			activity.startActivity(new Intent(activity, UserOrdersActivity.class));
		} else if (activity.loginToUser) {
			activity.startActivity(new Intent(activity, UserAccountActivity.class));
		}
		activity.finish();
	}

	// 当前城市未开通服务的提示
	static void showCityUnavailable(LoginActivity activity, Message message) {
		// Uses the message's obj text when it is not empty and a fixed fallback text otherwise;
		// for example, obj == null gives the fallback.
		String content = !StringUtils.isEmpty(message.obj) ? message.obj.toString()
				: "\u5f53\u524d\u57ce\u5e02\u672a\u5f00\u901a\u670d\u52a1\uff0c\u656c\u8bf7\u671f\u5f85\u3002";
		// LoginCloseCallback is passed to the dialog as its callback.
		DialogHelper.showAlertDialog(activity, activity.getString(R.string.prompt_title), content,
				activity.getString(R.string.alert_ok), null, null, new LoginCloseCallback(activity));
	}

	// 保存城市信息
	static void saveCityInfo(LoginActivity activity, Object result) {
		// All five JSON reads come before any write. A missing or mistyped key therefore throws
		// before preferences, the application or ServiceConfig change, and the catch sends message
		// 102 to resultHandler instead.
		try {
			JSONObject object = (JSONObject) result;
			String priceUrl = object.getString("priceUrl");
			String serviceUrl = object.getString("serviceUrl");
			String driverPhotoUrl = object.getString("driverPhotoUrl");
			double deviationLat = object.getDouble("mapDeviationLat");
			double deviationLng = object.getDouble("mapDeviationLng");
			CityInfo info = new CityInfo();
			info.setPriceUrl(priceUrl);
			info.setServiceUrl(serviceUrl);
			info.setMapDeviationLat(deviationLat);
			info.setMapDeviationLng(deviationLng);
			// The city name comes from the application's address info, not from the response.
			info.setCityName(activity.app.getAddrInfo().addressComponents.city);
			// The pattern keeps only the day, so the save time has day precision.
			info.setSaveTime(StringUtils.formatDate("yyyy-MM-dd", new Date()));
			info.setDriverPhotoUrl(driverPhotoUrl);
			Gson gson = new Gson();
			// The CityInfo is written even when serviceUrl is empty.
			activity.prefs.edit().putString(activity.cityInfoKey, gson.toJson(info)).commit();
			activity.app.setCityInfo(info);
			// The global service URL is overwritten before the empty check, so an empty value
			// still replaces the old one.
			ServiceConfig.currentServiceUrl = serviceUrl;
			// Only a non-empty service URL leads to a login-mode verification code request (empty
			// phone, reported to loginHandler). An empty URL shows a toast and stops there.
			if (StringUtils.isEmpty(serviceUrl)) {
				DialogHelper.showToast(activity, "");
			} else {
				UserApi.requestVerifyCode(activity, AuthMode.login, "", false,
						activity.loginHandler);
			}
		} catch (JSONException e) {
			activity.resultHandler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	// 网络不可达或没有可用城市服务的提示
	static void showNetworkError(LoginActivity activity) {
		DialogHelper.showAlertDialog(activity, activity.getString(R.string.prompt_title),
				"\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u8fbe\uff0c\u6216\u6ca1\u6709\u53ef\u7528\u7684\u57ce\u5e02\u670d\u52a1\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002",
				activity.getString(R.string.alert_ok), null, null, new LoginDismissCallback(activity));
	}

	@Override
	protected final int getLayoutId() {
		
		return R.layout.user_login;
	}

	@Override
	protected final void initViews() {
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle("");
		topBar.getRightButton().setText("");
		topBar.getLeftButton().setBackgroundResource(R.drawable.btn_empy_left);
		topBar.getLeftButton().setText("");
		userNameInput = (EditText) findViewById(R.id.et_uname);
		passwordInput = (EditText) findViewById(R.id.et_pwd);
		registLink = (TextView) findViewById(R.id.tv_regist) ;
		forgetLink = (TextView) findViewById(R.id.tv_forget) ;
		registLink.setText(Html.fromHtml(""));
		forgetLink.setText(Html.fromHtml(""));
		// Each edit of the username field is reported to a LoginNameWatcher that holds this
		// activity.
		userNameInput.addTextChangedListener(new LoginNameWatcher(this));
	}

	@Override
	protected final void initData() {
		// The top bar's right button acts as the login button and the left one as back; onClick
		// dispatches both by view id.
		topBar.setRightClickListener(this);
		topBar.setLeftClickListener(this);
		findViewById(R.id.tv_regist).setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		
		case R.id.btn_left:  //返回
			finish();
			break;	
			
		case R.id.btn_right:  //登录
			// The inputs are copied into the fields on every attempt, so onLoginSuccess saves
			// exactly what was submitted. The call passes resultHandler, loginHandler and true.
			loginName = userNameInput.getText().toString();
			password = passwordInput.getText().toString();
			UserApi.login(this, loginName, password, resultHandler,
					loginHandler, true);
			break;
			
		case R.id.tv_regist:  //注册
			Intent registIntent = new Intent(this, RegistActivity.class);
			startActivity(registIntent);
			break;
			
		case R.id.tv_forget:  //忘记密码
			Intent forgetIntent = new Intent(this, ResetPwdActivity.class);
			forgetIntent.putExtra("", true);
			startActivity(forgetIntent);
			break;
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Enter both return true, so the key is consumed; this includes Enter when
		// neither input has focus.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) { // 回车键
			// Enter on the username moves focus to the password. Enter on the password submits the
			// same way the login button does.
			if (userNameInput.hasFocus()) {
				passwordInput.requestFocus();
			} else if (passwordInput.hasFocus()) {
				loginName = userNameInput.getText().toString();
				password = passwordInput.getText().toString();
				UserApi.login(this, loginName, password, resultHandler,
						loginHandler, true);
			}
		} else {
			// Any other key gets the default handling and its result.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onLoginSuccess and saveCityInfo both depend on app and prefs, which are assigned here.
		this.app = (YunApplication) this.getApplication();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.loginName = prefs.getString("save_login_name", "");
		this.password = prefs.getString("save_user_password", "");
		// 显示上次登录保存的用户名和密码
		userNameInput.setText(loginName);
		passwordInput.setText(password);
		// Both extras default to false, so a plain launch just finishes after a successful login.
		loginToOrder = this.getIntent().getBooleanExtra("login_to_order", false);
		loginToUser = this.getIntent().getBooleanExtra("login_to_user", false);
		// Optional toast text from the caller; if it is missing or empty, nothing is shown.
		String content = this.getIntent().getStringExtra("show_toast_content");
		if (!StringUtils.isEmpty(content)) {
			DialogHelper.showToast(this, content);
		}
	}

	@Override
	protected void onPause() {// 统计时长
		super.onPause();
		com.a.a.a.a.c.b(this);
	}

	@Override
	protected void onResume() {// 统计时长
		super.onResume();
		com.a.a.a.a.c.a(this);
	}
	
}
