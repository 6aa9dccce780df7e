/*
 * Shows nearby drivers on a Baidu map with a sliding detail panel from which the customer picks
 * one driver to order. onCreate takes the list from YunMapActivity.driverList, hands it to a
 * MapOverlayManager with this activity as its OnDriverSelectListener, and selects the first
 * driver. onDriverSelected fills the panel and starts a reverse geocode through geoSearch when the
 * driver has no stored position; onGetAddrResult stores the answer. switchPanel moves the panel
 * between states 1, 2 and 3 and fetches evaluations on reaching state 3 for a new driver; onResult
 * merges them. The shared map manager is started in onCreate and onResume and stopped in onPause,
 * where geoSearch also loses its listener.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.telbetro.mobile.gandongshangwu.custormer.activity.driver.NearbyDriverLoader;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseListView;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseListViewCallback;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.map.LocationOverlay;
import com.telbetro.mobile.gandongshangwu.custormer.map.MapErrorListener;
import com.telbetro.mobile.gandongshangwu.custormer.map.MapOverlayManager;
import com.telbetro.mobile.gandongshangwu.custormer.map.OnDriverSelectListener;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverEvaluationInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.image.ImageLoader;
import com.telbetro.mobile.gandongshangwu.custormer.util.device.DeviceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseDriverActivity extends MapActivity implements View.OnClickListener, View.OnTouchListener,
        MKSearchListener, BaseListViewCallback, OnDriverSelectListener {
    /**
     * Used only for reverseGeocode; answers reach onGetAddrResult while it is bound to this
     * activity, which is from onCreate or onResume until onPause.
     */
    private MKSearch geoSearch;
    private LocationOverlay locationOverlay;
    private MKLocationManager locationManager;
    YunApplication app;
    MapView mapView;
    private LinearLayout tipLayout;
    LinearLayout driverDetailLayout;
    private LinearLayout driverInfoLayout;
    Button loadingButton;
    private ImageView photoView;
    private TextView nameView;
    private ImageView workStatusView;
    private TextView driveYearView;
    private TextView positionView;
    private TextView hometownView;
    private TextView serviceTimesView;
    private ImageView starView;
    private TextView evaluationCountView;
    private TextView companyNameView;
    private TextView discountView;
    private Button orderButton;
    private View topImage;
    private Button picConsoleButton;
    TextView tipView;
    View driverTopView;
    private BaseTopBar topBar;
    BaseListView evaluationView;
    /**
     * Replaced in onCreate by YunMapActivity.driverList itself; while it is empty, switchPanel
     * returns at once.
     */
    List<DriverInfo> drivers = new ArrayList<DriverInfo>();
    /**
     * Given both to LocationOverlay and to NearbyDriverLoader, so both report back through one
     * ChooseDriverHandler.
     */
    Handler loadHandler = new ChooseDriverHandler(this);
    MapOverlayManager driverOverlay;
    /**
     * Fed every touch on the map view by onTouch; its listener is given this activity.
     */
    private GestureDetector gestureDetector = new GestureDetector(new ChooseDriverGestureListener(this));
    private ImageLoader imageLoader = null;

    private Animation slideAnimation;
    private Animation detailAnimation;
    /** 是否正在搜索附近司机 */
    boolean isSearching;
    int downY;
    /** 面板状态 */
    int panelState;
    /** 滚动面板高度 */
    private int panelHeight;
    /** 上次滚动高度 */
    private int lastPanelHeight;
    /**
     * Driver whose evaluations are in the list; state 3 fetches again only when selectedDriver has
     * a different id.
     */
    private DriverInfo currentDriver = null;
    RelativeLayout driverInfoRelative;
    View evaluationLayout;
    private View evaluationRelative;
    View evaluationLayout2;
    View buttonLayout;
    /**
     * A drawable id that also marks where the panel is: pic_up after state 1, pic_detail after
     * state 2, pic_down after state 3. State 2 and the console button branch on it.
     */
    private int picState = R.drawable.pic_up;
    /**
     * Read from the intent in onCreate, -1 when the extra is absent, and passed to showDrivers.
     */
    int selectedIndex = -1;
    /**
     * Filled by onResult and emptied when state 3 starts a fetch for another driver.
     */
    List<DriverEvaluationInfo> evaluations = new ArrayList<DriverEvaluationInfo>();
    /**
     * Last driver given to onDriverSelected; null until the first call, so the evaluation
     * callbacks check it.
     */
    private DriverInfo selectedDriver;
    /** Drivers whose reverse geocode is still to come, in the order asked. */
    private final List<DriverInfo> geocodeDrivers = new ArrayList<DriverInfo>();
    ChooseEvaluationAdapter evaluationAdapter = null;
    /**
     * onResult posts a ChooseDriverRefresher through this handler once a response has been merged.
     */
    Handler uiHandler = new ChooseEvaluationHandler(this);

    /**
     * 状态：默认、打开、关闭
     */
    void switchPanel(int state, boolean center, boolean isTouch) {
        // 隐藏面板时，不要有状态流转
        if (drivers.size() <= 0 || isSearching) {
            return;
        }
        // Past the guard, the search tip gives way to the info layout. panelState is stored before
        // the switch, so a value other than 1 to 3 is kept but changes nothing else.
        tipLayout.setVisibility(View.GONE);
        driverInfoLayout.setVisibility(View.VISIBLE);
        panelState = state;
        switch (panelState) {
        case 1:
            picConsoleButton.setBackgroundResource(R.drawable.pic_up);
            picState = R.drawable.pic_up;
            topImage.setVisibility(View.GONE);
            driverDetailLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            driverDetailLayout.postInvalidate();
            // getHeight still gives the height from the last layout pass, because postInvalidate
            // does not lay the view out again first.
            panelHeight = driverDetailLayout.getHeight();
            if (isTouch) {
                // A touch-driven close slides the panel down by its own height over 400 ms, and
                // SlideOutAnimationListener receives the end of the slide; at startup the parts
                // are hidden at once instead.
                detailAnimation = new TranslateAnimation(0, 0, 0, panelHeight);
                detailAnimation.setDuration(400);
                detailAnimation.setAnimationListener(new SlideOutAnimationListener(this));
                driverDetailLayout.startAnimation(detailAnimation);
            } else {
                // startup time, no animation
                driverInfoRelative.setVisibility(View.GONE);
                evaluationLayout.setVisibility(View.GONE);
                driverTopView.setVisibility(View.GONE);
            }
            break;
        case 2:
            // State 2 lets the evaluation block wrap its content and hides the second evaluation
            // layout.
            LinearLayout.LayoutParams evaluationParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            evaluationRelative.setLayoutParams(evaluationParams);
            evaluationLayout2.setVisibility(View.GONE);
            evaluationLayout.setVisibility(View.VISIBLE);
            driverInfoRelative.setVisibility(View.VISIBLE);
            driverTopView.setVisibility(View.VISIBLE);
            picConsoleButton.setBackgroundResource(R.drawable.pic_detail);
            topImage.setVisibility(View.GONE);
            driverDetailLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            driverDetailLayout.postInvalidate();
            if (picState == R.drawable.pic_down) {
                // Coming back from state 3 the slide runs from the top bar's height down to the
                // full height minus the height saved in state 3. Example: detail 800, saved 600,
                // bar 60 gives a slide from 60 to 200.
                panelHeight = driverDetailLayout.getHeight() - lastPanelHeight;
                slideAnimation = new TranslateAnimation(0, 0, topBar.getHeight(), panelHeight);
                slideAnimation.setAnimationListener(new SlideInAnimationListener(this));
            } else {
                // Plain wrap-content params drop the bottom-alignment rule that state 3 put on the
                // button row.
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                buttonLayout.setLayoutParams(buttonParams);
                // The slide distance is the sum of three heights. If it is below 100, for example
                // 0 when nothing has been laid out yet, the slide starts 300 px down, while
                // lastPanelHeight keeps the small sum.
                panelHeight = driverDetailLayout.getHeight() + buttonLayout.getHeight() + driverInfoRelative.getHeight();
                lastPanelHeight = panelHeight;
                if (lastPanelHeight < 100) {
                    panelHeight = 100 * 3;
                }
                slideAnimation = new TranslateAnimation(0, 0, panelHeight, 0);
            }
            slideAnimation.setDuration(400);
            picState = R.drawable.pic_detail;
            if (center) {
                // The user's position is projected to pixels, and the point a quarter of the map
                // height below it is animated to the centre. This leaves the user's position a
                // quarter height above centre, clear of the panel; app.getAddrInfo() must not be
                // null here.
                int height = mapView.getHeight() / 2 / 2;
                Point screenPoint = new Point(0, 0);
                mapView.getProjection().toPixels(app.getAddrInfo().geoPt, screenPoint);
                GeoPoint point = mapView.getProjection().fromPixels(screenPoint.x, screenPoint.y + height);
                mapView.getController().animateTo(point);
            }
            driverDetailLayout.startAnimation(slideAnimation);
            break;
        case 3:
            // State 3 pins the button row to the bottom of its RelativeLayout parent, shows both
            // evaluation layouts and lets the panel fill its parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            buttonLayout.setLayoutParams(params);
            evaluationLayout2.setVisibility(View.VISIBLE);
            driverInfoRelative.setVisibility(View.VISIBLE);
            evaluationLayout.setVisibility(View.VISIBLE);

            picConsoleButton.setBackgroundResource(R.drawable.pic_down);
            picState = R.drawable.pic_down;
            topImage.setVisibility(View.INVISIBLE);
            driverDetailLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            driverDetailLayout.postInvalidate();

            if (selectedDriver != null) {
                // Opening state 3 again for the same driver keeps the loaded list and sends no
                // request.
                if (currentDriver ==null || !currentDriver.getId().equals(selectedDriver.getId())) {
                    currentDriver = selectedDriver;
                    evaluations.clear();
                    evaluationView.showLoading();
                    // Base service URL plus the evaluation path and driverId, sent as a GET with
                    // no cache and a progress indicator; the response goes to
                    // ChooseDriverResponseHandler.
                    StringBuilder sb = new StringBuilder(ServiceConfig.currentServiceUrl);
                    sb.append("/u/driverevaluation/index");
                    sb.append("?driverId=").append(selectedDriver.getId());
                    HttpRequest request = new CustomerHttpClient(this);
                    request.setUrl(sb.toString(), HttpMethod.GET);
                    request.setCacheMode(CacheMode.NOCACHE);
                    request.setShowProgress(true);
                    request.setCallback(new ChooseDriverResponseHandler(this));
                    request.execute();
                }
            }
            // Height saved here is what state 2 later subtracts when sliding back from pic_down.
            panelHeight = driverDetailLayout.getHeight();
            lastPanelHeight = panelHeight;
            slideAnimation = new TranslateAnimation(0, 0, panelHeight, 0);
            slideAnimation.setDuration(400);
            driverDetailLayout.startAnimation(slideAnimation);
            break;
        default:
            break;
        }
    }

    /**
     * Clears the flag set by the position button, so switchPanel and further searches work again.
     */
    static void endDriverSearch(ChooseDriverActivity activity) {
        activity.isSearching = false;
    }

    /**
     * Static forwarder that helper classes call with the activity passed in.
     */
    static void switchPanel(ChooseDriverActivity activity, int state, boolean center, boolean isTouch) {
        activity.switchPanel(state, center, isTouch);
    }

    /**
     * Reads the driverEvaluationInfo array and has Gson map each entry's JSON text to a
     * DriverEvaluationInfo. An empty array gives an empty list; a missing key throws
     * JSONException.
     */
    static List<DriverEvaluationInfo> parseEvaluations(JSONObject json) throws JSONException {
        List<DriverEvaluationInfo> evaluations = new ArrayList<DriverEvaluationInfo>();
        Gson gson = new Gson();
        JSONArray entries = json.getJSONArray("driverEvaluationInfo");
        for (int i = 0; i < entries.length(); i++) {
            DriverEvaluationInfo evaluation = gson.fromJson(entries.getString(i), DriverEvaluationInfo.class);
            evaluations.add(evaluation);
        }
        return evaluations;
    }

    /**
     * Makes one BMapManager on the application with the app's key on first use and starts it on
     * every call; onPause stops it again.
     */
    private void initBaiduMap() {
        // 地图初始化(key检验)；应用只有一个地图管理器，没有时才创建
        if (app.mapManager == null) {
            app.mapManager = new BMapManager(getApplication());
            app.mapManager.init(app.mapKey, new MapErrorListener());
        }
        app.mapManager.start();
    }

    // 缩放并移动地图，使所有司机和当前位置都可见
    static void zoomToDrivers(ChooseDriverActivity activity) {
        // Degrees are scaled to GeoPoint's micro-degree ints, e.g. latitude 31.2304 becomes
        // 31230400. The user's own point joins the set only when there is at least one driver.
        List<GeoPoint> points = new ArrayList<GeoPoint>();
        for (DriverInfo info : activity.drivers) {
            points.add(new GeoPoint((int) (info.getLat() * 1000000.0), (int) (info.getLng() * 1000000.0)));
        }
        if (points.size() > 0) {
            points.add(activity.app.getAddrInfo().geoPt);
            int maxLng = 0;
            int minLng = 0;
            int maxLat = 0;
            int minLat = 0;
            for (int i = 0; i < points.size(); i++) {
                GeoPoint point = points.get(i);
                // While minLat and minLng are both still 0, the point seeds all four bounds; after
                // that each bound only widens.
                if (minLat == 0 && minLng == 0) {
                    maxLat = point.getLatitudeE6();
                    minLat = maxLat;
                    maxLng = point.getLongitudeE6();
                    minLng = maxLng;
                } else {
                    if (maxLat < point.getLatitudeE6()) {
                        maxLat = point.getLatitudeE6();
                    }
                    if (maxLng < point.getLongitudeE6()) {
                        maxLng = point.getLongitudeE6();
                    }
                    if (minLat > point.getLatitudeE6()) {
                        minLat = point.getLatitudeE6();
                    }
                    if (minLng > point.getLongitudeE6()) {
                        minLng = point.getLongitudeE6();
                    }
                }
            }
            // The micro-degree bounds are divided by 100000 before the zoom computation, and the
            // map zoom is set to its result plus 5.
            int zoom = AppUtils.computeZoomLevel(DeviceUtil.getScreenWidth(activity),
                    DeviceUtil.getScreenHeight(activity), minLat / 100000.0, minLng / 100000.0,
                    maxLat / 100000.0, maxLng / 100000.0);
            int[] centerPoint = AppUtils.calculateCenter(minLat, minLng, maxLat, maxLng);
            activity.mapView.getController().setZoom(zoom + 5);
            // calculateCenter's array is read as latitude at index 1 and longitude at index 0,
            // matching GeoPoint's argument order.
            activity.mapView.getController().animateTo(new GeoPoint(centerPoint[1], centerPoint[0]));
        }
    }

    @Override
    public final void onResult(int status, int type, JSONObject json) {
        // Only status 200 is handled; any other status leaves the list and the screen unchanged.
        if (status == 200) {
            try {
                // Type 101 appends the page at the end. Every other type inserts at the top only
                // entries whose id is not yet present, each at index 0, so new entries a then b
                // end up as b, a, followed by the old list.
                if (type == 101) {
                    List<DriverEvaluationInfo> responseEvaluations = parseEvaluations(json);
                    evaluations.addAll(responseEvaluations);
                } else {
                    List<DriverEvaluationInfo> responseEvaluations= parseEvaluations(json);
                    for(int i=0;i<responseEvaluations.size();i++){
                        DriverEvaluationInfo newEvaluation=responseEvaluations.get(i);
                        boolean hasExisted=false;
                        for(int x=0;x<evaluations.size();x++){
                            if(evaluations.get(x).getId().equals(newEvaluation.getId())){
                                hasExisted=true;
                            }
                        }
                        if(!hasExisted){
                            evaluations.add(0, newEvaluation);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posted even after a JSONException, showing whatever was added before the failure.
            uiHandler.post(new ChooseDriverRefresher(this));
        }
    }

    @Override
    public final void onDriverSelected(DriverInfo driverInfo) {
        // A null driver is ignored and leaves the panel as it was.
        if (driverInfo != null) {
            selectedDriver = driverInfo;
            // The default photo goes in first, so a previous driver's picture never stays while
            // the new one loads or when there is no URI.
            photoView.setImageResource(R.drawable.driver_photo_default);
            if (!StringUtils.isEmpty(driverInfo.getPhotoURI())) {
                String photoURL;
                if (!driverInfo.getPhotoURI().contains("http://") && !driverInfo.getPhotoURI().contains("https://")) {
                    photoURL = "http://" + driverInfo.getPhotoURI();
                } else {
                    photoURL = driverInfo.getPhotoURI();
                }

                imageLoader.displayImage(photoURL, photoView);
            }
            nameView.setText(driverInfo.getName());
            starView.setImageResource(AppUtils.getSmallStarImage(driverInfo.getLevel()));
            serviceTimesView.setText(driverInfo.getDrivingTimes() + "次");
            evaluationCountView.setText(driverInfo.getEvaluationTimes() + "条");
            // With no cached position, a reverse geocode is started. onGetAddrResult later stores
            // the address on the driver it was asked for, so it is looked up only once per driver.
            if (StringUtils.isEmpty(driverInfo.getDriverPositon())) {
                positionView.setText("加载中...");
                geocodeDrivers.add(driverInfo);
                GeoPoint point = new GeoPoint((int) (driverInfo.getLat() * 1000000.0), (int) (driverInfo.getLng() * 1000000.0));
                geoSearch.reverseGeocode(point);
            } else {
                positionView.setText(driverInfo.getDriverPositon());
            }
            companyNameView.setText(driverInfo.getCompanyName());
            // Years since the first licence date, shown as at least 1: a result of 0 or less
            // displays "1年".
            int driveYears = StringUtils.yearsSince(driverInfo.getFirstLicenseDate());
            if (driveYears <= 0) {
                driveYears = 1;
            }
            driveYearView.setText(driveYears + "年");
            // Work status 0 counts as free: free icon and enabled order button. Any other value
            // shows the busy icon and disables ordering.
            workStatusView.setImageResource((driverInfo.getWorkStatus() == 0)
                    ? R.drawable.ic_free : R.drawable.ic_busy);
            orderButton.setBackgroundResource((driverInfo.getWorkStatus() == 0)
                    ? R.drawable.btn_choosedriver_selector : R.drawable.chose_driver_dis);
            hometownView.setText(driverInfo.getNativePlace());

            discountView.setText(AppUtils.formatEta(app.getAddrInfo(), driverInfo));
            if (driverInfo.getWorkStatus() != 0) {
                orderButton.setBackgroundResource(R.drawable.chose_driver_dis);
                orderButton.setEnabled(false);
            } else {
                orderButton.setBackgroundResource(R.drawable.btn_choosedriver_selector);
                orderButton.setEnabled(true);
            }
            // Opens state 2 and centres the map unless the panel is already there; switchPanel
            // still ignores this during a search or with no drivers.
            if (panelState != 2) {
                switchPanel(2, true, false);
            }
        }
    }

    @Override
    public final void onRefresh() {
        // 有可能刚启动的时候没有
        if (selectedDriver != null) {
            StringBuilder sb = new StringBuilder(ServiceConfig.currentServiceUrl);
            sb.append("/u/driverevaluation/index");
            sb.append("?driverId=").append(selectedDriver.getId());
            evaluationView.requestData(sb.toString());
        }
    }

    @Override
    public final void onLoadMore() {
     // 有可能刚启动的时候没有
        if (selectedDriver != null) {
            StringBuilder sb = new StringBuilder(ServiceConfig.currentServiceUrl);
            sb.append("/u/driverevaluation/index");
            sb.append("?driverId=").append(selectedDriver.getId());
            evaluationView.requestPagedData(sb.toString(), "pageNo", "more");
        }
    }

    @Override
    protected boolean isRouteDisplayed() {
        // MapActivity requires this; no route is drawn here.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_myposition:
            // With no position yet, or a non-positive latitude or longitude, only a toast is
            // shown; a search is not started.
            if (app.getAddrInfo() == null || app.getAddrInfo().geoPt.getLatitudeE6() <= 0
                    || app.getAddrInfo().geoPt.getLongitudeE6() <= 0) {
                DialogHelper.showToast(this, "正在定位中...");
            } else {
                // While a search runs, break leaves the switch, so the zoom step below is skipped
                // too.
                if (isSearching) {
                    break;
                }
                tipLayout.setVisibility(View.VISIBLE);
                driverInfoLayout.setVisibility(View.GONE);
                // The loading animation becomes the button background, then is started unless it
                // is already running.
                loadingButton.setBackgroundResource(R.anim.ahd_animation);
                // 防止AnimationDrawable并发运行
                AnimationDrawable animation = (AnimationDrawable) loadingButton.getBackground();
                if(!animation.isRunning()){
                    animation.start();
                }
                tipView.setText("正在搜索附近代驾员，请稍候...");
                // Set before the request, so switchPanel stays blocked until endDriverSearch
                // clears it.
                isSearching = true;
                NearbyDriverLoader.requestNearbyDrivers(this, loadHandler, app.getUserInfo().getUserId());
            }
            // Below zoom 14 the map zooms to 14, after either branch above.
            if (mapView.getZoomLevel() < 14) {
                mapView.getController().setZoom(14);
            }
            break;
        case R.id.btn_pic_console:
            // pic_down and pic_up both open state 2; pic_detail, meaning state 2 already, does
            // nothing.
            switch (picState) {
            case R.drawable.pic_down:
                switchPanel(2, true, false);
                break;
            case R.drawable.pic_up:
                switchPanel(2, true, false);
                break;
            default:
                break;
            }
            break;

        case R.id.btn_online_order: 
            // A free driver is returned with result code 2 under driver_info and the activity
            // closes; a busy one only gets a toast.
            if(selectedDriver.getWorkStatus()==0){
                Intent intent=new Intent();
                intent.putExtra("driver_info", selectedDriver);//客户选择了司机
                setResult(2, intent);
                finish();
            }else{
                DialogHelper.showToast(this, "司机处于忙碌中，请选择其他司机");
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every view is looked up before the listeners and the first selection below use them.
        setContentView(R.layout.map_choose_driver);
        app = (YunApplication) getApplication();
        geoSearch = new MKSearch();
        mapView = (MapView) findViewById(R.id.mapview);
        topBar = (BaseTopBar) findViewById(R.id.basetopbar);
        topBar.setLeftVisibility(View.GONE);
        topBar.setRightVisibility(View.GONE);
        topBar.setTitle("选择司机");
        imageLoader = new ImageLoader(this);
        tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
        loadingButton = (Button) findViewById(R.id.btn_loading);
        driverDetailLayout = (LinearLayout) findViewById(R.id.ll_driver_detail);
        driverInfoLayout = (LinearLayout) findViewById(R.id.ll_driver_info);
        driverInfoRelative = (RelativeLayout) findViewById(R.id.rl_driverinfo);
        evaluationLayout = findViewById(R.id.ll_evaluation);
        topImage = findViewById(R.id.iv_top);
        picConsoleButton = (Button) findViewById(R.id.btn_pic_console);
        evaluationView = (BaseListView) findViewById(R.id.evaluation_view);
        evaluationView.setCallback(this);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        workStatusView = (ImageView) findViewById(R.id.iv_work_status);
        starView = (ImageView) findViewById(R.id.iv_star);
        nameView = (TextView) findViewById(R.id.txt_name);
        driveYearView = (TextView) findViewById(R.id.txt_driveryear);
        positionView = (TextView) findViewById(R.id.txt_position);
        hometownView = (TextView) findViewById(R.id.txt_hometown);
        serviceTimesView = (TextView) findViewById(R.id.txt_service_times);
        evaluationCountView = (TextView) findViewById(R.id.txt_driver_evaluation);
        companyNameView = (TextView) findViewById(R.id.txt_companyname);
        discountView = (TextView) findViewById(R.id.tv_driver_discount);
        tipView = (TextView) findViewById(R.id.tv_tip);
        orderButton = (Button) findViewById(R.id.btn_online_order);
        driverTopView = findViewById(R.id.ll_driver_top);
        buttonLayout = findViewById(R.id.ll_button);
        evaluationRelative = findViewById(R.id.rl_evaluation);
        evaluationLayout2 = findViewById(R.id.ll_evaluation2);
        // 防止AnimationDrawable并发运行
        AnimationDrawable animation = (AnimationDrawable) loadingButton.getBackground();
        if(!animation.isRunning()){
            animation.start();
        }
        // Touches on the info layout go to ChooseDriverTouchListener, which is given this
        // activity.
        driverInfoLayout.setOnTouchListener(new ChooseDriverTouchListener(this));
        // The map manager must exist and be started before initMapActivity, getLocationManager and
        // the search use it; the search is bound here, as the first driver is looked up below.
        initBaiduMap();
        // The map manager must exist and be started before initMapActivity and getLocationManager
        // use it.
        super.initMapActivity(app.mapManager);
        geoSearch.init(app.mapManager, this);
        locationOverlay = new LocationOverlay(this, mapView, false, loadHandler, driverOverlay);
        mapView.getOverlays().add(locationOverlay);
        locationManager = app.mapManager.getLocationManager();
        locationManager.requestLocationUpdates(locationOverlay);
        locationManager.enableProvider(0);
        locationManager.enableProvider(1);
        locationOverlay.enableMyLocation();
        // MapOverlayManager shares the application's map manager and draws the driver markers on
        // this map view.
        driverOverlay = new MapOverlayManager(this, mapView, app.mapManager, null);
        mapView.setOnTouchListener(this);
        if (getIntent() != null) {
            selectedIndex = getIntent().getIntExtra("bundler_driver_index", -1);
        }
        // onDriverSelected opens state 2 for the first driver, and the call right after switches
        // to state 1 without animation, so the panel starts with the details hidden.
        drivers = YunMapActivity.driverList;
        driverOverlay.showDrivers(drivers, selectedIndex, this);
        onDriverSelected(YunMapActivity.driverList.get(0));
        switchPanel(1, false, false);
        // Click listeners are attached last, after the panel and driver state exist.
        findViewById(R.id.btn_myposition).setOnClickListener(this);
        findViewById(R.id.btn_pic_console).setOnClickListener(this);
        orderButton.setOnClickListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The image loader is released before the activity is torn down.
        imageLoader.release();
        super.onDestroy();
    }

    @Override
    public void onGetAddrResult(MKAddrInfo res, int error) {
        // Answers come in the order asked, so this one, even a failed one, is the first waiting
        // driver's; a driver selected after it keeps its own answer.
        DriverInfo driver = geocodeDrivers.isEmpty() ? selectedDriver : geocodeDrivers.remove(0);
        // With a null result no address is stored, so selecting that driver again starts a new
        // geocode.
        if (res != null) {
            String address = res.strAddr;
            // When address components are present, district plus street, and the first POI's name
            // with 附近, replace the plain address.
            if (!StringUtils.isEmpty(res.addressComponents)) {
                address = res.addressComponents.district + res.addressComponents.street;
                if (res.poiList != null && res.poiList.size() > 0) {
                    address += res.poiList.get(0).name + " 附近";
                }
            }
            // Drops literal "null" left by concatenating a missing component, e.g. a null district
            // with street "X" gives "nullX", shown as "X".
            address = address.replaceAll("null", "");
            address = address.replaceAll("NULL", "");
            driver.setDriverPositon(address);
            // The label changes only if the driver answered for is still the selected one.
            if (driver == selectedDriver) {
                positionView.setText(address);
            }
        }
    }

    /**
     * These search callbacks have empty bodies; reverseGeocode is the only search started here.
     */
    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int error) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
    }

    @Override
    public void onGetPoiDetailSearchResult(int type, int error) {
    }

    @Override
    public void onGetPoiResult(MKPoiResult result, int type, int error) {
    }

    @Override
    public void onGetRGCShareUrlResult(String shareUrl, int error) {
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult result, int error) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
    }

    @Override
    protected void onPause() {
        // Location updates are detached and the map manager is stopped on pause. onResume starts
        // the same manager again.
        app.mapManager.getLocationManager().removeUpdates(locationOverlay);
        // 关闭定位图层
        locationOverlay.disableMyLocation();
        // Stopped here and started again by initBaiduMap in onResume.
        app.mapManager.stop();
        // 保存app状态
        AppUtils.saveSession((YunApplication) getApplication());
        // 锁定位图标
        LocationOverlay.enabled = false;
        com.a.a.a.a.c.b(this);
        // Unbinds the listener so answers no longer reach this paused activity.
        geoSearch.init(app.mapManager, null);
        // Answers due while paused are lost with the listener, so no driver waits for one.
        geocodeDrivers.clear();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Restarts the shared map manager that onPause stopped and re-attaches location updates
        // when the overlay exists.
        initBaiduMap();
        if (locationOverlay != null) {
            app.mapManager.getLocationManager().requestLocationUpdates(locationOverlay);
            locationOverlay.enableMyLocation();
        }
        LocationOverlay.enabled = true;
        // The search is bound to this activity again; onPause left it without a listener.
        geoSearch.init(app.mapManager, this);
        com.a.a.a.a.c.a(this);
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the map view still gets the touch for its own panning and zooming.
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
