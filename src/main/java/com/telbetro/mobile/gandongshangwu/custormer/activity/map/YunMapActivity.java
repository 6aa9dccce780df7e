package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.common.http.HttpRequest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.CouponBindingActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion.CouponApi;
import com.telbetro.mobile.gandongshangwu.custormer.activity.driver.NearbyDriverLoader;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.NewOrderActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.account.UserApi;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseBottomBar;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseListView;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseListViewCallback;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseZoomView;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.TopBarModeListener;
import com.telbetro.mobile.gandongshangwu.custormer.activity.webview.YunWebView;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.map.MapErrorListener;
import com.telbetro.mobile.gandongshangwu.custormer.map.MapOverlayManager;
import com.telbetro.mobile.gandongshangwu.custormer.map.OnDriverSelectListener;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.CityInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverEvaluationInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.device.DeviceUtil;
import com.telbetro.mobile.gandongshangwu.custormer.util.image.ImageLoader;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.UpdateManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YunMapActivity extends MapActivity implements View.OnClickListener,
        MKSearchListener, BaseListViewCallback, OnDriverSelectListener {
    /* ==================================== 变量 ==================================== */
    private final String firstStartKey = "app_is_frist_start";
    /**
     * Static, so it is shared by every instance; showPanel refuses to open while it is empty,
     * locateAndSearch clears it before a new search, and onDestroy clears it again.
     */
    public static List<DriverInfo> driverList = new ArrayList<DriverInfo>();
    /**
     * Evaluations of the selected driver as shown by the adapter; showPanel(3) clears it when the
     * driver changes, and onResult appends or prepends to it.
     */
    List<DriverEvaluationInfo> evaluations = new ArrayList<DriverEvaluationInfo>();
    /**
     * Set from the intent extra; while true the no-network view shows, no drivers are requested at
     * start, and onGetAddrResult resolves the city service; applyAppConfig and the city handlers
     * reset it.
     */
    boolean noNetService = false;
    private boolean noCity = false;
    /**
     * Guard against overlapping nearby-driver searches, set in locateAndSearch and cleared by
     * endDriverSearch; showPanel also does nothing while it is set.
     */
    boolean loadingDriver = false;
    /**
     * Lets onResume skip the delayed map refresh on the resume that follows onCreate.
     */
    private boolean firstResume = true;
    boolean locationEnabled = true;
    /**
     * When false, the next address result is taken as the user's own location and not a driver's.
     */
    boolean awaitingReverseGeocode = false;
    /** Drivers whose reverse geocode is still to come, in the order asked. */
    private final List<DriverInfo> geocodeDrivers = new ArrayList<DriverInfo>();
    boolean fixedPosition = false;
    /**
     * Driver last passed to onDriverSelected; it supplies the order intent extra and the driverId
     * in every evaluation URL.
     */
    private DriverInfo selectedDriver;
    /**
     * Driver whose evaluations were last fetched, so opening the full panel again for the same id
     * reuses the loaded list and makes no request.
     */
    private DriverInfo selectedDriverTemp = null;
    /**
     * Mirrors the console button's drawable and serves as panel state: pic_up after brief,
     * pic_detail after partial, pic_down after full.
     */
    private int consoleIcon = R.drawable.pic_up;
    YunMapEvaluationAdapter evaluationAdapter = null;
    DriverAdapter driverAdapter = null;
    public ProgressDialog progressDialog;

    /* ==================================== UI ==================================== */
    MapView mapView;
    ImageLoader imageLoader;
    YunApplication app;
    BaseTopBar topBar;
    private BaseBottomBar bottomBar;
    Button myPositionButton;
    BaseZoomView zoomView;
    TextView tipText;
    Button loadingButton;
    private Button consoleButton;
    LinearLayout driverDetailLayout;
    private LinearLayout driverInfoLayout;
    RelativeLayout driverInfoBar;
    View evaluationView;
    View buttonLayout;
    BaseListView evaluationListView;
    private ImageView photoView;
    private TextView nameText;
    private ImageView workStatusView;
    private TextView driveYearText;
    private TextView hometownText;
    private TextView positionText;
    private TextView serviceTimesText;
    private TextView evaluationCountText;
    WebView webView;
    private ImageView starView;
    private TextView companyText;
    private Button phoneButton;
    private Button orderButton;
    private View topArrowView;
    private TextView discountText;

    View driverTopView;
    View noNetView;
    View driverListLayout;
    BaseListView driverListView;
    View evaluationContainer;
    private View tipLayout;

    MapOverlayManager mapOverlay;
    MKSearch geoSearch;
    private YunMapLocationOverlay myLocationOverlay;
    private MKLocationManager locationManager;

    SharedPreferences preferences;
    /**
     * Each handler holds this activity so that posted results can update it on the main thread.
     */
    Handler handler = new NearbyDriverHandler(this);
    Handler cityHandler = new MapMessageHandler(this);

    Handler uiHandler = new ReviewHandler(this);
    /**
     * True from the start of a panel animation until endPanelAnimation clears it.
     */
    boolean animating = false;

    /**
     * Last status given to showPanel (1 brief, 2 partial, 3 full); it is set before any animation
     * finishes.
     */
    int panelState;
    private Animation slideAnimation;
    private int panelOffset;
    private Animation collapseAnimation;
    /**
     * Panel height measured at the last expansion; the full-to-partial slide subtracts it from the
     * current height.
     */
    private int savedPanelHeight;
    int downY;

    private View evaluationLayout;
    private TopBarModeListener topBarListener = new DriverListModeListener(this);
    private BaseListViewCallback listListener = new MapEventCallback(this);
    private View.OnTouchListener panelTouchListener = new PanelTouchListener(this);
    CityInfo cityInfo;

    GestureDetector gestureDetector = new GestureDetector(new MapGestureListener(
            this));

    /* ==================================== 方法 ==================================== */
    @Override
    protected boolean isRouteDisplayed() {
        // No route is drawn on this map, so MapActivity is told none is displayed.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in onCreate by view id; unknown ids return without
        // action.
        switch (v.getId()) {
            case R.id.btn_left:
                startActivity(new Intent(this, CouponBindingActivity.class));
                overridePendingTransition(R.anim.push_up_in, 0);
                break;
            case R.id.btn_right:
                Intent intent = new Intent(this, YunWebView.class);
                intent.putExtra("title", "价格表");
                // Opens the fixed price-table page in the in-app web view with a title extra.
                intent.putExtra("serviceUrl", "http://portal.example/mobile/customer-user/price");
                startActivity(intent);
                break;
            case R.id.btn_to_call:
            case R.id.btn_cdsa_phone:
                // The same phone dialog serves the tip-area call button and the panel's phone
                // button; PhoneCallListener handles the dialog's choice.
                DialogHelper.showAlertDialog(this, "客服中心电话预约", "4000-00-0000",
                        getString(R.string.alert_ok),
                        getString(R.string.alert_cancel), "", new PhoneCallListener(this));
                break;
            case R.id.btn_to_netset:
                // Opens the system settings screen, so the user can turn networking on.
                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(settingsIntent);
                break;
            case R.id.btn_to_mypostion:
                // Without a network connection the map is not re-initialised; otherwise the
                // manager is started again and location restarted with a new overlay in place of
                // the old one.
                if (!AppUtils.isNetworkAvailable(this)) {
                    DialogHelper.showToast(this, R.string.alert_no_net);
                } else {
                    initBaiduMap();
                    geoSearch.init(app.mapManager, this);
                    locationManager.removeUpdates(myLocationOverlay);
                    myLocationOverlay.disableMyLocation();
                    mapView.getOverlays().remove(myLocationOverlay);
                    initLocation();
                    app.mapManager.getLocationManager().requestLocationUpdates(myLocationOverlay);
                    myLocationOverlay.enableMyLocation();
                }
                break;
            case R.id.btn_myposition:
                // Re-runs the driver search around the user and zooms in to at least level 14, so
                // a level of 11 becomes 14 while 16 is kept.
                locateAndSearch();
                if (mapView.getZoomLevel() < 14) {
                    mapView.getController().setZoom(14);
                }
                break;
            case R.id.btn_pic_console:
                // From the brief (pic_up) or full (pic_down) state the console button goes to the
                // partial state; when pic_detail is showing, the default branch ignores the click.
                switch (consoleIcon) {
                    case R.drawable.pic_down:
                        showPanel(2, true);
                        break;
                    case R.drawable.pic_up:
                        showPanel(2, true);
                        break;
                    default:
                        return;
                }
                break;
            case R.id.btn_online_order:
                Intent orderIntent = new Intent(this, NewOrderActivity.class);
                // Hands the selected driver to the order screen as a serialized extra.
                orderIntent.putExtra("driver_info", selectedDriver);
                startActivity(orderIntent);
                break;
            case R.id.btn_ok:
                // Accepting hides the agreement and stores false, so later starts skip it.
                findViewById(R.id.accord_layout).setVisibility(View.GONE);
                preferences.edit().putBoolean(firstStartKey, false).commit();
                break;
            case R.id.btn_nok:
                // Declining closes the screen and ends the process.
                finish();
                System.exit(0);
                break;
            default:
                return;
        }
    }

    /**
     * 显示司机信息的不同显示状态
     *
     * @param status  3 -> 显示全部 2 -> 显示部分 1 -> 显示司机简要信息
     * @param animate 是否需要动画
     */
    final void showPanel(int status, boolean animate) {
        // With no drivers, or during a search, the panel keeps its current state; callers that
        // need a reset must call before the list is cleared or the flag is set.
        if (driverList.size() <= 0 || loadingDriver) {
            return;
        }

        tipLayout.setVisibility(View.GONE);
        driverInfoLayout.setVisibility(View.VISIBLE);

        // Recorded at once, so onDriverSelected sees the new state even while the animation is
        // still running.
        panelState = status;
        switch (status) {
            case 1:
                consoleButton.setBackgroundResource(R.drawable.pic_up);
                consoleIcon = R.drawable.pic_up;
                topArrowView.setVisibility(View.GONE);
                driverDetailLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                driverDetailLayout.postInvalidate();

                // Brief state: the detail layout slides down by its own current height, and the
                // my-position button and zoom view move with it, all sharing one 400 ms animation.
                panelOffset = driverDetailLayout.getHeight();
                if (animate) {
                    collapseAnimation = new TranslateAnimation(0, 0, 0, panelOffset);
                    collapseAnimation.setDuration(400);
                    collapseAnimation.setAnimationListener(new HideOverlaysAnimationListener(this));
                    animating = true;
                    driverDetailLayout.startAnimation(collapseAnimation);
                    myPositionButton.startAnimation(collapseAnimation);
                    zoomView.startAnimation(collapseAnimation);
                    break;
                }
                // Without animation the summary, evaluation area and driver top view are hidden
                // straight away; the animated path leaves this to the animation listener.
                driverInfoBar.setVisibility(View.GONE);
                evaluationView.setVisibility(View.GONE);
                driverTopView.setVisibility(View.GONE);
                break;
            case 2:
                LinearLayout.LayoutParams props = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                evaluationLayout.setLayoutParams(props);

                // Partial state: the evaluation list is hidden while the summary bar and
                // evaluation header show.
                evaluationContainer.setVisibility(View.GONE);
                evaluationView.setVisibility(View.VISIBLE);
                driverInfoBar.setVisibility(View.VISIBLE);

                driverTopView.setVisibility(View.VISIBLE);
                consoleButton.setBackgroundResource(R.drawable.pic_detail);
                topArrowView.setVisibility(View.GONE);
                driverDetailLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                driverDetailLayout.postInvalidate();

                // Coming from full, the slide runs from the top bar's height to the current height
                // minus the saved height; for example 700 minus 400 gives an end offset of 300.
                if (consoleIcon == R.drawable.pic_down) {
                    panelOffset = driverDetailLayout.getHeight() - savedPanelHeight;
                    slideAnimation = new TranslateAnimation(0, 0, topBar.getHeight(), panelOffset);
                    slideAnimation.setAnimationListener(new ResetPanelAnimationListener(this));
                    slideAnimation.setDuration(400);
                } else {
                    RelativeLayout.LayoutParams buttonProps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    buttonLayout.setLayoutParams(buttonProps);

                    // Coming from brief, the offset is the sum of three measured heights and is
                    // saved; below 100 (for example 0 when nothing is measured yet) it is set to
                    // 300, and the panel, position button and zoom view slide up from there to 0.
                    panelOffset = driverDetailLayout.getHeight() + buttonLayout.getHeight() + driverInfoBar.getHeight();
                    savedPanelHeight = panelOffset;
                    if (panelOffset < 100) {
                        panelOffset = 300;
                    }
                    slideAnimation = new TranslateAnimation(0, 0, panelOffset, 0);
                    slideAnimation.setDuration(400);
                    slideAnimation.setAnimationListener(new ReloadAnimationListener(this));

                    myPositionButton.startAnimation(slideAnimation);
                    zoomView.startAnimation(slideAnimation);
                }

                // Setting pic_detail makes later console clicks fall to the ignored branch.
                consoleIcon = R.drawable.pic_detail;
                animating = true;
                driverDetailLayout.startAnimation(slideAnimation);
                break;
            case 3:
                // Full state: the button row is pinned to the bottom and the detail layout fills
                // its parent, which leaves room for the evaluation list.
                RelativeLayout.LayoutParams bottomProps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                bottomProps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                buttonLayout.setLayoutParams(bottomProps);

                evaluationContainer.setVisibility(View.VISIBLE);
                driverInfoBar.setVisibility(View.VISIBLE);
                evaluationView.setVisibility(View.VISIBLE);
                consoleButton.setBackgroundResource(R.drawable.pic_down);
                consoleIcon = R.drawable.pic_down;
                topArrowView.setVisibility(View.INVISIBLE);
                driverDetailLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                driverDetailLayout.postInvalidate();

                if (selectedDriver != null) {
                    // Evaluations are fetched only for a driver whose id differs from the last one
                    // fetched; the list is cleared and shows loading until
                    // YunMapEvaluationCallback receives the result.
                    if (selectedDriverTemp == null
                            || !selectedDriverTemp.getId().equals(
                            selectedDriver.getId())) {
                        selectedDriverTemp = selectedDriver;
                        evaluations.clear();
                        evaluationListView.showLoading();
                        StringBuilder serviceUrl = new StringBuilder(
                                ServiceConfig.currentServiceUrl);
                        serviceUrl.append("/u/driverevaluation/index");
                        serviceUrl.append("?driverId=")
                                .append(selectedDriver.getId());
                        HttpRequest client = new CustomerHttpClient(this);
                        client.setUrl(serviceUrl.toString(), HttpMethod.GET);
                        client.setCacheMode(CacheMode.NOCACHE);
                        client.setShowProgress(true);
                        client.setCallback(new YunMapEvaluationCallback(this));
                        client.execute();
                    }
                }

                // The current height is saved for the later full-to-partial slide, and the panel
                // slides up from that height to 0.
                panelOffset = driverDetailLayout.getHeight();
                savedPanelHeight = panelOffset;
                slideAnimation = new TranslateAnimation(0, 0, panelOffset, 0);
                slideAnimation.setDuration(400);
                slideAnimation.setAnimationListener(new RefreshAnimationListener(this));
                animating = true;
                driverDetailLayout.startAnimation(slideAnimation);
                break;
            default:
                return;
        }
    }

    /**
     * 解析并保存城市信息
     *
     * @param result json数据
     */
    void saveCityInfo(Object result) {
        // A missing key makes getString or getDouble throw, and a non-JSONObject result fails the
        // cast; both end in the catch with an error toast. The city name is read from
        // app.getAddrInfo(), so a null there ends in the catch as well.
        try {
            JSONObject object = (JSONObject) result;
            String priceUrl = object.getString("priceUrl");
            String serviceUrl = object.getString("serviceUrl");
            String driverPhotoUrl = object.getString("driverPhotoUrl");
            double deviationLat = object.getDouble("mapDeviationLat");
            double deviationLng = object.getDouble("mapDeviationLng");
            cityInfo = new CityInfo();
            cityInfo.setPriceUrl(priceUrl);
            cityInfo.setServiceUrl(serviceUrl);
            cityInfo.setMapDeviationLat(deviationLat);
            cityInfo.setMapDeviationLng(deviationLng);
            cityInfo.setCityName(app.getAddrInfo().addressComponents.city);
            // The save date as yyyy-MM-dd is compared with today in onGetAddrResult; a different
            // day makes the next start request the city service again.
            cityInfo.setSaveTime(StringUtils.formatDate("yyyy-MM-dd", new Date()));
            cityInfo.setDriverPhotoUrl(driverPhotoUrl);
            Gson gson = new Gson();
            preferences.edit().putString("telbetro_city_info", gson.toJson(cityInfo)).commit();
            app.setCityInfo(cityInfo);
            // The global service URL is replaced before it is checked, so an empty value is stored
            // and only the toast reports it.
            ServiceConfig.currentServiceUrl = serviceUrl;
            if (StringUtils.isEmpty(serviceUrl)) {
                DialogHelper.showToast(this, "加载错误！");
            } else {
                UserApi.initCityService(this, cityInfo.getCityName(), cityHandler);
            }
        } catch (Exception e) {
            DialogHelper.showToast(this, "加载错误！");
        }
    }

    /**
     * 更新应用配置
     *
     * @param config json数据
     */
    void applyAppConfig(JSONObject config) throws JSONException {
        // optString and optInt give an empty string or 0 for missing keys, so absent fields never
        // throw here.
        app.getUserInfo().setIpAddress(config.optString("ipAddress"));
        app.getUserInfo().setEnterpriseTelephone(config.optString("enterpriseTelephone"));
        app.getUserInfo().setRefreshOrderTraceTime(config.optInt("refreshOrderTraceTime"));
        app.getUserInfo().setDefaultOrderDelayMinutes(config.optInt("defaultOrderDelayMinutes"));
        app.getUserInfo().setRefreshTimeForDriverReceiveOrder(config.optInt("refreshTimeForDriverReceiveOrder"));
        app.getUserInfo().setWaitTimeForDriverReceiveOrder(config.optInt("waitTimeForDriverReceiveOrder"));
        app.getUserInfo().setCloudCallNumber(config.optString("cloudCallNumber"));
        // The service is now known, so the flag is cleared and a driver load is posted to the
        // nearby-driver handler.
        noNetService = false;
        handler.post(new DriverLoadTask(this));
    }

    /**
     * 解析司机评价
     *
     * @param jObject json数据
     * @return 司机评价
     */
    static List<DriverEvaluationInfo> parseDriverEvaluations(JSONObject jObject) throws JSONException {
        List<DriverEvaluationInfo> list = new ArrayList<DriverEvaluationInfo>();
        Gson gson = new Gson();
        // getJSONArray throws when the key is absent; each element is parsed by Gson from its
        // string form, in array order, and an empty array gives an empty list.
        JSONArray evaluationArray = jObject.getJSONArray("driverEvaluationInfo");
        for (int i = 0; i < evaluationArray.length(); ++i) {
            DriverEvaluationInfo evaluation = gson.fromJson(evaluationArray.getString(i), DriverEvaluationInfo.class);
            list.add(evaluation);
        }
        return list;
    }

    private void initBaiduMap() {
        // The app keeps one map manager: it is made only when there is none yet, and started on
        // every call, from onCreate, onResume and the retry button.
        if (app.mapManager == null) {
            app.mapManager = new BMapManager(getApplication());
            app.mapManager.init(app.mapKey, new MapErrorListener());
        }
        app.mapManager.start();
    }

    /**
     * 初始化我的位置信息
     */
    private void initLocation() {
        // A new overlay is made on each call, so callers remove the previous one first;
        // app.mapManager must already exist.
        myLocationOverlay = new YunMapLocationOverlay(this, this, mapView);
        mapView.getOverlays().add(myLocationOverlay);
        locationManager = app.mapManager.getLocationManager();
        locationManager.requestLocationUpdates(myLocationOverlay);
        locationManager.enableProvider(0);
        locationManager.enableProvider(1);
        myLocationOverlay.enableMyLocation();
        locationManager.setNotifyInternal(10, 5);
    }

    final void zoomToDrivers() {
        // 将地图缩放至当前范围内的司机位置及我的当前位置
        ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
        // Driver coordinates in degrees are scaled by 1E6 and truncated to the integer GeoPoint
        // form, for example 28.68 becomes 28680000.
        for (DriverInfo driver : driverList) {
            geoPoints.add(new GeoPoint((int) (driver.getLat() * 1E6),
                    (int) (driver.getLng() * 1E6)));
        }

        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;

        if (geoPoints.size() > 0) {
            // The user's own point joins the box only when there is at least one driver; with an
            // empty list the map is left as it is.
            geoPoints.add(app.getAddrInfo().geoPt);
            for (int i = 0; i < geoPoints.size(); i++) {
                GeoPoint geoPoint = geoPoints.get(i);
                // The first point seeds all four bounds, tested by bottom and left both being 0;
                // every later point only widens the box.
                if (bottom == 0 && left == 0) {
                    bottom = geoPoint.getLatitudeE6();
                    left = geoPoint.getLongitudeE6();
                    top = bottom;
                    right = left;
                } else {
                    if (top < geoPoint.getLatitudeE6()) {
                        top = geoPoint.getLatitudeE6();
                    }

                    if (right < geoPoint.getLongitudeE6()) {
                        right = geoPoint.getLongitudeE6();
                    }

                    if (bottom > geoPoint.getLatitudeE6()) {
                        bottom = geoPoint.getLatitudeE6();
                    }

                    if (left > geoPoint.getLongitudeE6()) {
                        left = geoPoint.getLongitudeE6();
                    }
                }
            }

            // The box bounds in E6 form are divided by 100000.0 before the zoom is computed from
            // the screen size.
            int level = AppUtils.computeZoomLevel(DeviceUtil.getScreenWidth(this),
                    DeviceUtil.getScreenHeight(this), bottom / 100000.0, left / 100000.0,
                    top / 100000.0, right / 100000.0);

            int[] center = AppUtils.calculateCenter(bottom, left, top, right);
            final int offset = 5;
            // The zoom set is the computed level plus 4 (minus 1 plus 5), so a computed 10 becomes
            // 14.
            mapView.getController().setZoom(level - 1 + offset);

            // GeoPoint takes latitude first, so center[1] is passed as latitude and center[0] as
            // longitude.
            mapView.getController().animateTo(new GeoPoint(center[1], center[0]));
        }
    }

    final void locateAndSearch() {
        // The user counts as located only with a known address and both coordinates above 0;
        // otherwise a toast says location is still running.
        if (app.getAddrInfo() == null
                || app.getAddrInfo().geoPt.getLatitudeE6() <= 0
                || app.getAddrInfo().geoPt.getLongitudeE6() <= 0) {
            DialogHelper.showToast(this, "正在定位中...");
            return;
        }

        zoomToDrivers();

        // The flag stops a second nearby-driver request from starting while one is running; the
        // panel is collapsed and the list cleared first, so that showPanel refuses to open until
        // new results arrive.
        if (!loadingDriver) {
            // Collapse is called while loadingDriver is still false and before the list is
            // cleared; after either, showPanel would return at once without resetting the panel.
            showPanel(1, false);
            driverList.clear();
            driverInfoLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            // The loading button switches to the animated drawable, and it is started only if it
            // is not already running.
            loadingButton.setBackgroundResource(R.anim.ahd_animation);
            AnimationDrawable anim = (AnimationDrawable) loadingButton.getBackground();
            if (!anim.isRunning()) {
                anim.start();
            }
            tipText.setText("正在搜索附近代驾员，请稍候...");
            loadingDriver = true;
            // Results come back through the nearby-driver handler, which holds this activity.
            NearbyDriverLoader.requestNearbyDrivers(this, handler, app.getUserInfo().getUserId());
        }
    }

    /**
     * 面板动画结束
     */
    final void endPanelAnimation() {
        animating = false;
    }

    /**
     * 附近代驾员的查询结束
     */
    final void endDriverSearch() {
        // Clears the search guard, so locateAndSearch can search again and showPanel can open
        // again.
        loadingDriver = false;
    }

    /**
     * 代驾员已显示在地图上，显示面板
     */
    final void showDriverBrief() {
        // Opens the brief panel without animation.
        showPanel(1, false);
    }

    /**
     * 刷新代驾员列表
     */
    final void notifyDriversDataSetChanged(int type) {
        // The adapter is null until it is created elsewhere, and then the call does nothing.
        if (driverAdapter != null) {
            driverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 当前城市未开通服务
     */
    void onCityNotOpened() {
        // Centers on the user and shows the no-service text in the tip area and the driver list; a
        // visible no-network view is hidden and its flag cleared, since the server did answer.
        mapView.getController().animateTo(app.getAddrInfo().geoPt);
        loadingButton.setBackgroundResource(R.drawable.icon_error);
        tipText.setText("您在的城市未开通服务，敬请期待。联系电话：4000-00-0000");
        driverListView.showError("您在的城市未开通服务，敬请期待");
        if (noNetView.getVisibility() != View.GONE) {
            noNetService = false;
            topBar.showCenterView();
            noNetView.setVisibility(View.GONE);
        }
    }

    /**
     * 当前城市服务不可用
     */
    void onCityServiceClosed() {
        // Behaves exactly like onCityNotOpened: centers on the user, shows the same no-service
        // text and clears a visible no-network view.
        mapView.getController().animateTo(app.getAddrInfo().geoPt);
        loadingButton.setBackgroundResource(R.drawable.icon_error);
        tipText.setText("您在的城市未开通服务，敬请期待。联系电话：4000-00-0000");
        driverListView.showError("您在的城市未开通服务，敬请期待");
        if (noNetView.getVisibility() != View.GONE) {
            noNetService = false;
            topBar.showCenterView();
            noNetView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResult(int success, int code, JSONObject result) {
        // Only status 200 is handled. Code 101 appends a further page at the end; any other code
        // merges a refresh, skipping ids already listed. For example, with ids [5,4] held and
        // [7,6,5] received, the list becomes [7,6,5,4].
        if (success == 200) {
            try {
                if (code == 101) {
                    evaluations.addAll(parseDriverEvaluations(result));
                } else {
                    List<DriverEvaluationInfo> newEvaluations = parseDriverEvaluations(result);
                    for (int i = newEvaluations.size() - 1; i >= 0; --i) {
                        DriverEvaluationInfo eInfo = newEvaluations.get(i);
                        boolean exists = false;
                        // The scan runs over the whole list even after a match; ids are compared
                        // with equals.
                        for (int j = 0; j < evaluations.size(); ++j) {
                            if (evaluations.get(j).getId().equals(eInfo.getId())) {
                                exists = true;
                            }
                        }
                        // The new entries are taken from the last one and each inserted at index 0,
                        // so they keep their received order (newest first) at the top.
                        if (!exists) {
                            evaluations.add(0, eInfo);
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // The adapter refresh is posted even when parsing failed, so the list shows whatever
            // was kept.
            uiHandler.post(new AdapterRefreshTask(this));
        }
    }

    @Override
    public final void onDriverSelected(DriverInfo driverInfo) {
        // A null selection changes nothing.
        if (driverInfo != null) {
            selectedDriver = driverInfo;

            // The default photo is set first, so a previous driver's photo does not stay while the
            // new one loads.
            photoView.setImageResource(R.drawable.driver_photo_default);
            if (!StringUtils.isEmpty(driverInfo.getPhotoURI())) {
                String photoUrl = driverInfo.getPhotoURI();
                if (!photoUrl.contains("http://") && !photoUrl.contains("https://")) {
                    photoUrl = "http://" + driverInfo.getPhotoURI();
                }
                imageLoader.displayImage(photoUrl, photoView);
            }

            nameText.setText(driverInfo.getName());
            starView.setImageResource(AppUtils.getSmallStarImage(driverInfo.getLevel()));
            companyText.setText(driverInfo.getCompanyName());
            // Years of driving are at least 1, so a license first issued this year shows as 1.
            int years = StringUtils.yearsSince(driverInfo.getFirstLicenseDate());
            if (years <= 0) {
                years = 1;
            }
            driveYearText.setText(years + "年");
            serviceTimesText.setText(driverInfo.getDrivingTimes() + "次");
            evaluationCountText.setText(driverInfo.getEvaluationTimes() + "条");

            // With no cached position, the driver's address is looked up by reverse geocoding; the
            // flag tells onGetAddrResult that the next result belongs to a driver and not to the
            // user's own location, and the queue which driver it belongs to.
            if (StringUtils.isEmpty(driverInfo.getDriverPositon())) {
                positionText.setText("加载中...");
                awaitingReverseGeocode = true;
                geocodeDrivers.add(driverInfo);
                GeoPoint point = new GeoPoint((int) (driverInfo.getLat() * 1E6),
                        (int) (driverInfo.getLng() * 1E6));
                geoSearch.reverseGeocode(point);
            } else {
                positionText.setText(driverInfo.getDriverPositon());
            }

            // A work status of 0 shows the free icon and enables ordering; any other value shows
            // busy and disables the order button.
            workStatusView.setImageResource(driverInfo.getWorkStatus() == 0 ? R.drawable.ic_free : R.drawable.ic_busy);
            hometownText.setText(driverInfo.getNativePlace());

            // The ETA text is built from the user's address info together with the driver.
            discountText.setText(AppUtils.formatEta(app.getAddrInfo(),
                    driverInfo));
            if (driverInfo.getWorkStatus() != 0) {
                orderButton
                        .setBackgroundResource(R.drawable.driver_phone_dis);
                orderButton.setEnabled(false);
            } else {
                orderButton.setBackgroundResource(R.drawable.online_order);
                orderButton.setEnabled(true);
            }

            // Partial is always the state after a selection, reached from brief or full alike.
            if (panelState != 2) {
                showPanel(2, true);
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Builds the same evaluation URL as showPanel and asks the list to reload its first page.
        if (selectedDriver != null) {
            StringBuilder serviceUrl = new StringBuilder(ServiceConfig.currentServiceUrl);
            serviceUrl.append("/u/driverevaluation/index");
            serviceUrl.append("?driverId=").append(selectedDriver.getId());
            evaluationListView.requestData(serviceUrl.toString());
        }
    }

    @Override
    public final void onLoadMore() {
        // Loads the next page of the same URL; the list view is given "pageNo" and "more" as its
        // paging names.
        if (selectedDriver != null) {
            StringBuilder serviceUrl = new StringBuilder(ServiceConfig.currentServiceUrl);
            serviceUrl.append("/u/driverevaluation/index");
            serviceUrl.append("?driverId=").append(selectedDriver.getId());
            evaluationListView.requestPagedData(serviceUrl.toString(),
                    "pageNo", "more");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.map);

        mapView = (MapView) findViewById(R.id.mapview);
        // Touches on the map go to the gesture listener, which holds this activity.
        mapView.setOnTouchListener(new GestureTouchListener(this));

        app = (YunApplication) getApplication();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        imageLoader = new ImageLoader(this);

        topBar = (BaseTopBar) findViewById(R.id.basetopbar);
        myPositionButton = (Button) findViewById(R.id.btn_myposition);
        bottomBar = (BaseBottomBar) findViewById(R.id.bottombar);
        driverTopView = findViewById(R.id.ll_driver_top);
        // 顶部按钮
        topBar.setModeListener(topBarListener);
        topBar.getLeftButton().setBackgroundResource(R.drawable.btn_coupon);
        topBar.getRightButton().setBackgroundResource(R.drawable.btn_price);
        topBar.getRightButton().setText("");
        ((RelativeLayout.LayoutParams) topBar.getLeftButton().getLayoutParams()).leftMargin = 8;
        ((RelativeLayout.LayoutParams) topBar.getRightButton().getLayoutParams()).rightMargin = 8;

        discountText = (TextView) findViewById(R.id.tv_driver_discount);
        // 提示
        tipLayout = findViewById(R.id.ll_tip);
        loadingButton = (Button) findViewById(R.id.btn_loading);
        tipText = (TextView) findViewById(R.id.tv_tip);

        // 司机信息 全部
        driverDetailLayout = (LinearLayout) findViewById(R.id.ll_driver_detail);
        driverInfoLayout = (LinearLayout) findViewById(R.id.ll_driver_info);

        // 司机信息概要
        driverInfoBar = (RelativeLayout) findViewById(R.id.rl_driverinfo);
        evaluationView = findViewById(R.id.ll_evaluation);
        topArrowView = findViewById(R.id.iv_top);
        consoleButton = (Button) findViewById(R.id.btn_pic_console);
        evaluationListView = (BaseListView) findViewById(R.id.evaluation_view);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        workStatusView = (ImageView) findViewById(R.id.iv_work_status);
        starView = (ImageView) findViewById(R.id.iv_star);
        nameText = (TextView) findViewById(R.id.txt_name);
        driveYearText = (TextView) findViewById(R.id.txt_driveryear);
        positionText = (TextView) findViewById(R.id.txt_position);
        hometownText = (TextView) findViewById(R.id.txt_hometown);
        serviceTimesText = (TextView) findViewById(R.id.txt_service_times);
        evaluationCountText = (TextView) findViewById(R.id.txt_driver_evaluation);
        webView = (WebView) findViewById(R.id.wv_myWebView);
        companyText = (TextView) findViewById(R.id.txt_companyname);
        phoneButton = (Button) findViewById(R.id.btn_cdsa_phone);
        orderButton = (Button) findViewById(R.id.btn_online_order);
        buttonLayout = findViewById(R.id.ll_button);
        evaluationLayout = findViewById(R.id.rl_evaluation);
        evaluationContainer = findViewById(R.id.ll_evaluation2);

        bottomBar.setMode(1);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 优先使用缓存
        webView.getSettings().setDomStorageEnabled(true);
        String cacheDir = getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(cacheDir);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8); // 8M
        webView.getSettings().setAppCacheEnabled(true);
        // 设置WebView属性，能够执行JavaScript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // The web view keeps no form data or passwords.
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        // 设置支持缩放
        webView.getSettings().setSupportZoom(true);
        // 隐藏水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        // 将滚动条显示在滚动的View之外 否则会遮住滚动的内容
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new MapWebViewClient(this));
        webView.setDownloadListener(new MapDownloadListener(this));

        // The license page is loaded, and the agreement shown, only while the first-start flag is
        // missing or true.
        if (preferences.getBoolean(firstStartKey, true)) {
            webView.loadUrl("http://portal.example/mobile/customer-user/user-license");
            findViewById(R.id.accord_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.accord_layout).setVisibility(View.GONE);
        }

        // 断网提示
        noNetView = findViewById(R.id.ll_no_net);

        driverListLayout = findViewById(R.id.ll_driver_list);
        driverListView = (BaseListView) findViewById(R.id.lv_driver_list);
        // The driver list only refreshes; pulling to load more is turned off.
        driverListView.getListView().setPullLoadEnable(false);
        driverListView.setCallback(listListener);
        zoomView = (BaseZoomView) findViewById(R.id.basezoom);
        // The layout must give the loading button an AnimationDrawable background, or this cast
        // fails.
        AnimationDrawable anim = (AnimationDrawable) loadingButton.getBackground();
        if (!anim.isRunning()) {
            anim.start();
        }

        // 初始化司机详情动画
        driverInfoLayout.setOnTouchListener(panelTouchListener);

        // A customer code is requested only for a logged-in user that has neither a promotion code
        // nor a card value.
        if (!StringUtils.isEmpty(app.getUserInfo().getUserId())
                && StringUtils.isEmpty(app.getUserInfo()
                .getPromotionCode()) && StringUtils.isEmpty(app
                .getUserInfo().getCardValue())) {
            CouponApi.requestCustomerCode(app, app.getUserInfo().getUserId());
        }

        // Order matters: the manager must exist before initMapActivity, the overlay manager and
        // initLocation, all of which use it.
        initBaiduMap();
        super.initMapActivity(app.mapManager);
        mapOverlay = new MapOverlayManager(this, mapView, app.mapManager, null);
        geoSearch = new MKSearch();
        initLocation();

        // 顶部按钮和底部按钮绑定点击事件
        topBar.setLeftClickListener(this);
        phoneButton.setOnClickListener(this);
        myPositionButton.setOnClickListener(this);
        topBar.setRightClickListener(this);
        consoleButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        evaluationListView.setCallback(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_nok).setOnClickListener(this);
        findViewById(R.id.btn_to_call).setOnClickListener(this);
        findViewById(R.id.btn_to_netset).setOnClickListener(this);
        findViewById(R.id.btn_to_mypostion).setOnClickListener(this);

        driverListView.getListView().setOnScrollListener(new MapListScrollListener(this));
        zoomView.setMapView(mapView, app.mapManager);
        noCity = getIntent().getBooleanExtra("bundle_no_city", false);

        // The no-city extra shows the no-service message straight away, in place of a driver
        // search.
        if (noCity) {
            mapView.getController().animateTo(app.getAddrInfo().geoPt);
            loadingButton.setBackgroundResource(R.drawable.icon_error);
            tipText.setText("您在的城市未开通服务，敬请期待。联系电话：4000-00-0000");
            driverListView.showError("您在的城市未开通服务，敬请期待");
        }

        noNetService = getIntent().getBooleanExtra("BUNDLE_NO_NET_SERVICE",
                false);
        if (noNetService) {
            noNetView.setVisibility(View.VISIBLE);
        }
        // Drivers are requested at start only when the city is served and network service is
        // known.
        if (!noCity && !noNetService) {
            NearbyDriverLoader.requestNearbyDrivers(this, handler, app.getUserInfo().getUserId());
        }

        if (!noNetService) {
            topBar.showCenterView();
        }
        // super.onCreate runs after the map manager and the map activity are set up.
        super.onCreate(savedInstanceState);
        UpdateManager.getInstance(this).checkUpdate(false);
        AppUtils.createCacheDirs(this);
    }

    @Override
    protected void onDestroy() {
        // The session is cleared and the manager destroyed and nulled, so the next initBaiduMap
        // makes a fresh one; the static list and image cache are cleared, then the process ends.
        AppUtils.clearSession((YunApplication) getApplication());
        if (app.mapManager != null) {
            app.mapManager.destroy();
            app.mapManager = null;
        }
        driverList.clear();
        if (imageLoader != null) {
            imageLoader.clearCache();
        }
        super.onDestroy();
        System.exit(0);
    }

    @Override
    public void onGetAddrResult(MKAddrInfo result, int iError) {
        // Answers come in the order asked, so while drivers wait this one, even a failed one, is
        // the first waiting driver's; a second driver selected before it keeps its own answer.
        DriverInfo driver = geocodeDrivers.isEmpty() ? selectedDriver : geocodeDrivers.remove(0);
        if (result != null) {
            if (awaitingReverseGeocode) {
                String address = result.strAddr;
                // When address components exist, district plus street replaces the full address
                // string.
                if (!StringUtils.isEmpty(result.addressComponents)) {
                    address = result.addressComponents.district + result.addressComponents.street;
                }
                // Removes literal null text left by concatenation; for example a null district
                // with "X Road" gives "nullX Road", which becomes "X Road".
                address = address.replaceAll("null", "").replaceAll("NULL", "");
                // The flag stays set while other drivers still wait for their answers.
                awaitingReverseGeocode = !geocodeDrivers.isEmpty();
                driver.setDriverPositon(address);
                // The label is updated only if this driver is still the selected one; otherwise
                // the address is only cached on the driver.
                if (driver == selectedDriver) {
                    positionText.setText(address);
                }
            } else {
                // The user's own location: it is stored and its city written into the app's city
                // info, which must already exist.
                app.setAddrInfo(result);
                app.getCityInfo().setCityName(result.addressComponents.city);
                // City service is resolved here only in no-network mode. Info saved today is
                // reused; a different date, an unparseable value or no saved value leads to a
                // fresh request.
                if (noNetService) {
                    boolean needRequest = false;
                    String cityName = result.addressComponents.city;
                    String cityJson = preferences.getString("telbetro_city_info", "");
                    if (!StringUtils.isEmpty(cityJson)) {
                        cityInfo = new Gson().fromJson(cityJson, CityInfo.class);
                        if (cityInfo != null) {
                            String currentTime = StringUtils.formatDate("yyyy-MM-dd", new Date());
                            if (!currentTime.equals(cityInfo.getSaveTime())) {
                                needRequest = true;
                            } else {
                                app.setCityInfo(cityInfo);
                            }
                        } else {
                            needRequest = true;
                        }
                    } else {
                        needRequest = true;
                    }

                    if (needRequest) {
                        UserApi.requestCityService(this, cityName, cityHandler);
                    } else {
                        ServiceConfig.currentServiceUrl = app.getCityInfo().getServiceUrl();
                        UserApi.initCityService(this, cityName, cityHandler);
                    }
                }
            }
        }
    }

    /**
     * The search listener interface requires these callbacks; only address results are used, so
     * the rest are left empty.
     */
    @Override
    public void onGetPoiResult(MKPoiResult result, int type, int iError) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int iError) {
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult result, int error) {
    }

    @Override
    public void onGetPoiDetailSearchResult(int type, int iError) {
    }

    @Override
    public void onGetRGCShareUrlResult(String shareUrl, int error) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation to quit, and ExitActionListener acts on the answer; returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper.showAlertDialog(this,
                    getString(R.string.prompt_title),
                    getString(R.string.confirm_quit),
                    getString(R.string.alert_ok),
                    getString(R.string.alert_cancel), "", new ExitActionListener(this));
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Location updates stop and the overlay is removed, then the manager stops and the search
        // listener is detached by passing null.
        app.mapManager.getLocationManager().removeUpdates(
                myLocationOverlay);
        if (myLocationOverlay != null) {
            myLocationOverlay.disableMyLocation();
            mapView.getOverlays().remove(myLocationOverlay);
        }
        app.mapManager.stop();
        geoSearch.init(app.mapManager, null);
        // Answers due while paused are lost with the listener, so no driver waits for one.
        geocodeDrivers.clear();
        com.a.a.a.a.c.b(this);
        AppUtils.saveSession(app);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Undoes onPause: the manager is started, providers and location updates resume, and the
        // same overlay is added back.
        initBaiduMap();
        if (myLocationOverlay != null) {
            app.mapManager.getLocationManager().requestLocationUpdates(
                    myLocationOverlay);
            locationManager.enableProvider(0);
            locationManager
                    .enableProvider(1);
            myLocationOverlay.enableMyLocation();
            mapView.getOverlays().add(myLocationOverlay);
        }

        if (!noNetService) {
            // Every resume except the first posts a map refresh after 300 ms, and none is posted
            // in no-network mode.
            if (!firstResume) {
                handler.postDelayed(new MapRefreshTask(this), 300);
            } else {
                firstResume = false;
            }
        }
        app.mapManager.start();
        // The search listener is reattached, so reverse geocode answers reach onGetAddrResult
        // again.
        geoSearch.init(app.mapManager, this);
        com.a.a.a.a.c.a(this);
        super.onResume();
    }
}
