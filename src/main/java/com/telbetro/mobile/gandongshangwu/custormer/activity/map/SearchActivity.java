/*
 * Lets the user pick a place on a Baidu map by keyword search, suggestion, voice input or a preset
 * bubble passed in the intent. onCreate builds the map manager, location overlay, search box and
 * result list. onResume registers this activity as the MKSearch listener and onPause unregisters
 * it, so search results arrive only while the screen is in front. A keyword search goes through
 * searchPoi, which also records the keyword in the suggestion table. Place and suggestion results
 * fill the same list view, and showingPoiResults tells onItemClick which kind of row it holds.
 * Choosing a place centres the map on it and opens its bubble.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.stats.mobile.analytics.agent.PageStatistics;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseListView;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseZoomView;
import com.telbetro.mobile.gandongshangwu.custormer.map.LocationOverlay;
import com.telbetro.mobile.gandongshangwu.custormer.map.MapErrorListener;
import com.telbetro.mobile.gandongshangwu.custormer.map.MapOverlayManager;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.db.SuggestionColumns;
import com.telbetro.mobile.gandongshangwu.custormer.util.db.SuggestionDbUtil;
import com.telbetro.mobile.gandongshangwu.custormer.util.widget.RecognitionCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.widget.VoiceInputDialog;
import com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest.SuggestView;

import java.util.ArrayList;

/**
 * 选点
 */
public class SearchActivity extends MapActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, MKSearchListener, RecognitionCallback
{
	private MapView mapView;
	private MKLocationManager locationManager;
	private YunApplication app;
	private BMapManager bMapManager;
	private LocationOverlay locationOverlay;
	private BaseTopBar topBar;
	private SuggestView searchInput;
	private BaseZoomView zoomView;
	View clearButton;
	private BaseListView listView;
	private MKSearch mkSearch;
	private View resultsLayout;
	// 存放地址查询得到的信息
	ArrayList<MKPoiInfo> infos = new ArrayList<MKPoiInfo>();
	/**
	 * 用来存放查询到的poi信息
	 */
	ArrayList<String> results = new ArrayList<String>();
	/**
	 * Each entry matches a row of the suggestion list and holds "city,key", which onItemClick
	 * splits back into a city and a keyword.
	 */
	String[] suggestValues;
	/**
	 * 保存我的描点的信息
	 */
	MapOverlayManager mapOverlay;
	/**
	 * True while the list shows place rows from onGetPoiResult and false once suggestions replace
	 * them; onItemClick picks its branch from this flag.
	 */
	private boolean showingPoiResults = false;

	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	/**
	 * The detector exists before onCreate and receives only the events that onTouch passes to it.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new SearchGestureListener(this));

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_right:
				// The top bar's right button searches the typed text; the null city makes
				// searchPoi use the located city.
				searchPoi(null, searchInput.getText().toString());
				break;
			case R.id.btn_myposition:

				// Only a positive latitude and longitude count as a usable fix; before one
				// arrives, a toast is shown and the map does not move.
				if (app.getAddrInfo() != null && app.getAddrInfo().geoPt.getLatitudeE6() > 0 && app.getAddrInfo().geoPt.getLongitudeE6() > 0)
				{
					MapController mapController = mapView.getController();
					mapController.animateTo(app.getAddrInfo().geoPt);
				}
				else
				{
					DialogHelper.showToast(this, "正在定位中...");
				}

				MapController mapController = mapView.getController();

				// This runs in both branches: it zooms in to level 14 when the map is farther out,
				// then syncs the zoom buttons with the new level.
				if (mapView.getZoomLevel() < 14)
				{
					mapController.setZoom(14);
				}
				zoomView.updateZoomButtons();
				break;
			case R.id.keyword_delete:
				// Clearing the text also hides the result list, so stale rows do not stay on
				// screen.
				searchInput.getText().clear();
				resultsLayout.setVisibility(View.GONE);
				break;
			case R.id.btn_voice:
				// The dialog hands recognised text back through onResult.
				new VoiceInputDialog(this, this).show();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.map_search);
		app = ((YunApplication) this.getApplication());
		// bMapManager is still null on a fresh activity, so a manager is created here and
		// initialised with the app's map key and an error listener.
		if (bMapManager == null)
		{
			bMapManager = new BMapManager(this);
			bMapManager.init(app.mapKey, new MapErrorListener());
		}
		bMapManager.start();
		super.initMapActivity(bMapManager);
		mapView = (MapView) findViewById(R.id.mapview); // 创建地图MapView

		mapView.setOnTouchListener(this);

		mapOverlay = new MapOverlayManager(this, mapView, bMapManager, this);

		locationOverlay = new LocationOverlay(this, mapView, false, null, mapOverlay);

		// 添加定位图层
		mapView.getOverlays().add(locationOverlay);
		locationManager = bMapManager.getLocationManager();
		// Location fixes go to the overlay; onPause removes this registration and onResume adds it
		// again.
		locationManager.requestLocationUpdates(locationOverlay);
		locationManager.enableProvider(0);
		locationManager.enableProvider(1);
		locationOverlay.enableMyLocation();
		String title = "";
		boolean centerOnMyPosition = true;
		if (getIntent() != null)
		{
			title = getIntent().getStringExtra("search_title");
			// A preset bubble needs exactly three strings: name, latitude and longitude in
			// degrees. Any other length falls back to centring on the user's position.
			String[] searchBubble = getIntent().getStringArrayExtra("search_defalut_bubble");

			if (searchBubble != null && searchBubble.length == 3)
			{
				centerOnMyPosition = false;
				MKPoiInfo poiInfo = new MKPoiInfo();
				poiInfo.name = searchBubble[0];
				double latitude = Double.parseDouble(searchBubble[1]);
				double longitude = Double.parseDouble(searchBubble[2]);
				// Degrees are scaled to the map's micro-degree integers, and the cast truncates
				// toward zero; for example, 30.5 becomes 30500000.
				GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
				poiInfo.pt = point;

				mapOverlay.getBubbleOverlay().showPoiBubble(poiInfo, this, mapOverlay.getBubble());
				MapController mapViewController = mapView.getController();
				mapViewController.animateTo(poiInfo.pt);
			}
		}
		else
		{
			title = "搜索位置";
		}
		// Without a usable preset bubble, the map centres on the app's last known address.
		if (centerOnMyPosition)
		{
			MapController mapViewController = mapView.getController();
			mapViewController.animateTo(app.getAddrInfo().geoPt);
		}
		// 添加顶部bar
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle(title);
		topBar.getRightButton().setText("搜索");

		mkSearch = new MKSearch();

		clearButton = findViewById(R.id.keyword_delete);
		searchInput = (SuggestView)findViewById(R.id.st_search);
		// Typed text goes to SearchTextWatcher, and the SuggestView takes its suggestions from
		// SuggestionDbUtil.
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setSuggestSource(new SuggestionDbUtil(this, searchInput));
		
		listView = (BaseListView) findViewById(R.id.result_view);
		zoomView = (BaseZoomView) findViewById(R.id.zoomview);
		// 添加一个下拉的列表
		resultsLayout = findViewById(R.id.ll_results);
		
		findViewById(R.id.btn_myposition).setOnClickListener(this);
		listView.setItemClickListener(this);
		zoomView.setMapView(mapView, app.mapManager);
		topBar.setRightClickListener(this);
		clearButton.setOnClickListener(this);
		findViewById(R.id.btn_voice).setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		mkSearch = null;
		super.onDestroy();
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error)
	{
		// Only a result with error 0 opens an address bubble; failures are silent.
		if (result != null && error == 0)
		{
			mapOverlay.getBubbleOverlay().showAddressBubble(result, this, mapOverlay.getBubble());
		}
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error)
	{
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error)
	{
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error)
	{
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error)
	{
		// A null result keeps the current list and shows a toast.
		if (result == null)
		{
			DialogHelper.showToast(this, "没有找到相应的地址信息");
			return;
		}
		if (infos != null)
		{
			infos.clear();
		}
		// infos is replaced by the new result's list, and results is rebuilt from it so that row i
		// of the adapter names infos[i].
		infos = result.getAllPoi();

		results.clear();

		// 判断结果是否为空
		if (infos != null && infos.size() > 0)
		{
			for (int i = 0; i < infos.size(); i++)
			{
				results.add(infos.get(i).name);
			}
			// 显示下拉列表
			resultsLayout.setVisibility(View.VISIBLE);
			if (results != null && results.size() > 0)
			{
				// 产生下拉的地址信息
				SearchResultAdapter adapter = new SearchResultAdapter(this, this, results);
				listView.showAdapter(adapter);
				// From here on, onItemClick treats each row as an index into infos.
				showingPoiResults = true;
			}
			else
			{
				listView.showError("无搜索结果");
			}
		}
		else
		{
			DialogHelper.showToast(this, "没有找到相应的地址信息");
		}
	}

	@Override
	public void onGetRGCShareUrlResult(String shareUrl, int error)
	{
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error)
	{
		// A failed or null suggestion query leaves the current list as it is.
		if (error != 0 || result == null)
			return;

		int size = result.getSuggestionNum();

		String[] showValues = new String[size];
		suggestValues = new String[size];

		for (int i = 0; i < size; i++)
		{
			// The display text joins city and key directly, while suggestValues puts a comma
			// between them. For example, city "A" and key "B" show as "AB" and are stored as "A,B"
			// for onItemClick to split.
			showValues[i] = result.getSuggestion(i).city + result.getSuggestion(i).key;
			suggestValues[i] = result.getSuggestion(i).city + "," + result.getSuggestion(i).key;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, showValues);
		listView.showAdapter(adapter);
		// Rows now index suggestValues instead of infos.
		showingPoiResults = false;
		resultsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error)
	{
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list has a header row, so the row's place in the adapter is its id, not the position.
		position = (int) id;
		// This guard is for place rows, which index infos; suggestion rows index suggestValues.
		if (showingPoiResults && (infos == null || position >= infos.size()))
		{
			return;
		}
		if (showingPoiResults)
		{
			// Picking a place centres the map on it, opens its bubble and closes the list.
			MKPoiInfo info = infos.get(position);
			if (info != null)
			{
				MapController mapViewController = mapView.getController();
				mapViewController.animateTo(info.pt);
				mapOverlay.getBubbleOverlay().showPoiBubble(info, this, mapOverlay.getBubble());
				resultsLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			if (suggestValues != null && suggestValues.length >= position)
			{
				// The stored pair is split back into city and keyword, and a new place search runs
				// in that city.
				String[] values = suggestValues[position].split(",");
				searchPoi(values[0], values[1]);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false lets the map handle the touch itself after the detector has seen it.
		gestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	protected void onPause()
	{
		// This undoes onResume: location updates stop, the manager stops, and search results are
		// detached by re-initialising MKSearch with a null listener.
		bMapManager.getLocationManager().removeUpdates(locationOverlay);
		locationOverlay.disableMyLocation();
		bMapManager.stop();
		PageStatistics.onPause(this);
		if (mkSearch != null)
			mkSearch.init(bMapManager, null);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		if (locationOverlay != null)
		{
			MKLocationManager locationManager = bMapManager.getLocationManager();
			locationManager.requestLocationUpdates(locationOverlay);
			locationOverlay.enableMyLocation();
		}
		bMapManager.start();
		PageStatistics.onResume(this);
		// mkSearch is built in onCreate, which runs before the first onResume, and here this
		// activity becomes its listener.
		mkSearch.init(bMapManager, this);
		super.onResume();
	}

	// 停止地图管理器并解除搜索监听
	public final void resetSearch()
	{
		// Unlike onPause, this leaves location updates running.
		bMapManager.stop();
		mkSearch.init(bMapManager, null);
	}

	/**
	 * 通过输入框搜索地址
	 * 
	 * @param cityName
	 * @param keyword
	 */
	private void searchPoi(String cityName, String keyword)
	{
		// Without a network, only a toast appears and nothing is recorded or searched. An empty
		// keyword or an unknown city also stops before the table is touched.
		if (!AppUtils.isNetworkAvailable(this))
		{
			DialogHelper.showToast(this, R.string.alert_no_net);
		}
		else
		{
			if (StringUtils.isEmpty(keyword))
			{
				DialogHelper.showToast(this, "请输入关键字");
			}
			else if (app.getAddrInfo() != null && app.getAddrInfo().addressComponents != null && !StringUtils.isEmpty(app.getAddrInfo().addressComponents.city))
			{
				//对搜索的关键字信息进行分析，保存
				String selection = "mark = 1";
				String[] selectionArgs = null;
				if(keyword != null){
					selection += " AND keyword = ?";
					selectionArgs = new String[] { keyword };
				}
				Cursor cursor = null;
				try {
					cursor = this.getContentResolver().query(SuggestionColumns.contentUri, SuggestionColumns.defaultProjection, selection, selectionArgs, null);
					if (cursor != null && cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							// Columns 0 and 3 of the default projection are read as the row id and
							// the count.
							int id = cursor.getInt(0);
			                int num = cursor.getInt(3);
							
							
							ContentValues values = new ContentValues();
							values.put("num", num+1);
							// The update targets the single row by appending its id to the content
							// URI.
							this.getContentResolver().update(Uri.withAppendedPath(SuggestionColumns.contentUri, id+""), values, null, null);
						}
					} else {
						ContentValues values =new ContentValues();
						values.put("mark", 1);
						values.put("keyword", keyword);
						values.put("num", 1);
						values.put("location", (String)null);
						this.getContentResolver().insert(SuggestionColumns.contentUri, values);
					}
				} catch (Exception e) {
					// Any table error is printed and ignored, so the map search below still runs.
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						// Closing the cursor in finally releases it even when the query or the
						// update throws.
						cursor.close();
					}
				}
				
				// An explicit city, as passed from a suggestion row, takes precedence over the
				// located city.
				String city = StringUtils.isEmpty(cityName) ? app.getAddrInfo().addressComponents.city : cityName;
				mkSearch.poiSearchInCity(city, keyword);
			}
			else
			{
				DialogHelper.showToast(this, "请定位后，再进行搜索操作");
			}
		}
	}

	@Override
	public void onResult(String text)
	{
		if (!StringUtils.isEmpty(text))
		{
			// Setting the text fires the text watcher just as typing does; an empty recognition
			// result leaves the box unchanged.
			searchInput.setText(text);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back first closes an open result list and only finishes the screen once the list is
			// hidden; returning true consumes the key in both cases.
			if (resultsLayout.getVisibility() != View.GONE)
			{
				resultsLayout.setVisibility(View.GONE);
			}
			else
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
