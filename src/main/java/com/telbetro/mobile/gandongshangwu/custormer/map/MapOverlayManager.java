/*
 * Owns the map's trip markers (start, end, walking driver and car) along with a bubble overlay for
 * addresses and drivers and two floating bubble views. Each show*Marker call replaces the single
 * item in its marker. A marker tap calls setCurrentType, which either reverse-geocodes the
 * marker's point behind a loading bubble or, for the walking driver, shows the order's driver
 * bubble. Map taps take the same reverse-geocode path through onMapTap, and showDrivers hands a
 * sorted copy of the driver list to the bubble overlay.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.activity.driver.WorkStatusComparator;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;

public final class MapOverlayManager {

	// 气泡
	private View bubble,myPositionBubble;
	// 反地理编码检索
	private MKSearch search;
	private MapController controller;
	// 显示地图的控件标识
	private MapView mapView;
	private MKSearchListener searchListener;
	private Context context;

	private BubbleOverlay bubbleOverlay;
	
	private MarkerOverlay startMarker;
	private MarkerOverlay endMarker;
	private @Getter MarkerOverlay carMarker;
	private @Getter MarkerOverlay walkMarker;
	
	// 当前操作的位置所对应的类型
	private MarkerType currentType;
	/**
	 * Replaced by a fresh copy on each showDrivers call, so later changes to the caller's list do
	 * not reach it.
	 */
	private List<DriverInfo> drivers = new ArrayList<DriverInfo>();
	/**
	 * Set through setOrder; the walking marker's bubble needs it for the driver's name and phone.
	 */
	private OrderInfo order;
	
	public MapOverlayManager(final Context context, final MapView mapView, 
				final BMapManager mapManager, final MKSearchListener listener){
		this.context = context;
		this.mapView = mapView;
		controller = mapView.getController();
		mapView.setBuiltInZoomControls(false);  // 不使用内置的缩放控件
		mapView.setDrawOverlayWhenZooming(true); // 设置在缩放动画过程中也显示overlay
		// With no listener no MKSearch is created, and showAddressAt then does nothing.
		if(listener != null){
			search = new MKSearch();
			search.init(mapManager, listener); // 添加反地理编码监听
			searchListener = listener;
		}
		
		// 初始化启点标注数据
		Drawable defaultMarker  = context.getResources().getDrawable(R.drawable.ic_maps_indicator_startpoint_list_big);
        defaultMarker.setBounds(0, 0, defaultMarker.getIntrinsicWidth(), defaultMarker.getIntrinsicHeight());
        startMarker = new MarkerOverlay(defaultMarker, this);
        // Overlays are added in the order start, end, car, walk, then the bubble layer, which sits
        // last in the list.
        mapView.getOverlays().add(startMarker);
        
        // 初始化终点标注数据
        Drawable endIcon = context.getResources().getDrawable(R.drawable.ic_maps_indicator_endpoint_list_big);
        defaultMarker.setBounds(0, 0, defaultMarker.getIntrinsicWidth(), defaultMarker.getIntrinsicHeight());
        this.endMarker = new MarkerOverlay(endIcon, this);
        mapView.getOverlays().add(this.endMarker);
        
        // 初始化司机标注数据
        Drawable driverMarker = context.getResources().getDrawable(R.drawable.ic_car);
        defaultMarker.setBounds(0, 0, defaultMarker.getIntrinsicWidth(), defaultMarker.getIntrinsicHeight());
        carMarker = new MarkerOverlay(driverMarker, this);
        mapView.getOverlays().add(carMarker);
        
        Drawable walkIcon = context.getResources().getDrawable(R.drawable.ic_walk);
        defaultMarker.setBounds(0, 0, defaultMarker.getIntrinsicWidth(), defaultMarker.getIntrinsicHeight());
        this.walkMarker = new MarkerOverlay(walkIcon, this);
        mapView.getOverlays().add(this.walkMarker);
        
        // 添加地址和司机气泡的图层
        bubbleOverlay = new BubbleOverlay(context, mapView);
        mapView.getOverlays().add(bubbleOverlay);
        
        // 初始化标注点击后的气泡
        bubble = LayoutInflater.from(context).inflate(R.layout.map_bubble, null);
        // Both bubbles start as hidden child views anchored top-left at pixel 0,0; showMyPosition
        // later moves myPositionBubble onto a map point.
        mapView.addView(
			bubble, 
			new MapView.LayoutParams(
			MapView.LayoutParams.WRAP_CONTENT,
			MapView.LayoutParams.WRAP_CONTENT,
			null, 0, 0, MapView.LayoutParams.TOP_LEFT));
        bubble.setVisibility(View.GONE);
        
        // 初始化“我的位置”点击后的气泡
        myPositionBubble = LayoutInflater.from(context).inflate(R.layout.map_bubble_myposition, null);
        mapView.addView(
        		myPositionBubble, 
			new MapView.LayoutParams(
			MapView.LayoutParams.WRAP_CONTENT,
			MapView.LayoutParams.WRAP_CONTENT,
			null, 0, 0, MapView.LayoutParams.TOP_LEFT));
        myPositionBubble.setVisibility(View.GONE);
	}

	/**
	 * 地址反解析并显示在气泡上
	 * @param at
	 */
	private void showAddressAt(final GeoPoint at){
		// The bubble first shows a loading placeholder at the point; the real address comes back
		// through the search listener's reverse-geocode callback.
		if(searchListener != null){
			search.reverseGeocode(at);
			MKAddrInfo addr = new MKAddrInfo();
			addr.geoPt = at;
			addr.strAddr = "正在加载中...";
			bubbleOverlay.showAddressBubble(addr, context, bubble);
		}
	}
	
	public final View getBubble(){
		return bubble;
	}
	
	public final View getMyPositionBubble(){
		return myPositionBubble;
	}
	
	public final BubbleOverlay getBubbleOverlay(){
		return bubbleOverlay;
	}
	
	/**
	 * 地图上点击相应位置后，将该位置进行地址反解析
	 */
	public final void onMapTap(final int x, final int y){
		// Converts screen pixels to a map point with the current projection before reverse
		// geocoding.
		GeoPoint at = mapView.getProjection().fromPixels(x, y);
		showAddressAt(at);
	}
	
	public final void showStartMarker(final GeoPoint point){
		//构建Itemlize数据
		OverlayItem item = new OverlayItem(point, "", "");
		startMarker.setItem(item, MarkerType.start);
	}
	
	public final void showMyPosition(MKAddrInfo addr){
		// A new point is built from the micro-degree values, so the layout gets its own GeoPoint
		// instance.
		GeoPoint point = new GeoPoint(addr.geoPt.getLatitudeE6(), addr.geoPt.getLongitudeE6());
		//将气泡置于该位置
        mapView.updateViewLayout(myPositionBubble, new MapView.LayoutParams(
        		MapView.LayoutParams.WRAP_CONTENT,
        		MapView.LayoutParams.WRAP_CONTENT,
        		point, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));//更新气泡位置,并使之显示
        myPositionBubble.setVisibility(View.VISIBLE);
        TextView titleTv = (TextView) myPositionBubble.findViewById(R.id.map_bubble_title);
        TextView addrTv = (TextView) myPositionBubble.findViewById(R.id.my_address);
        
        // The text is district then street, plus the first nearby point of interest and " 附近" when
        // there is one; a null part appends "null", which the last step strips, e.g. district "X区"
        // with a null street gives "X区null", shown as "X区".
        StringBuilder sb = new StringBuilder();
        sb.append(addr.addressComponents.district);
        sb.append(addr.addressComponents.street);
        String address = sb.toString();
        if(addr.poiList != null && addr.poiList.size() > 0){
            address = sb.append(addr.poiList.get(0).name).append(" 附近").toString();
        }
        addrTv.setText(address.replaceAll("null", "").replaceAll("NULL", ""));
        
        titleTv.setText("我的位置");
		
	}
	
	/**
	 * The marker's first item, if any, decides what is shown; an empty marker shows nothing, but
	 * the type is still recorded. Start, end and car reverse-geocode their point, and walk shows a
	 * driver bubble only once an order is set.
	 */
	public final void setCurrentType(final MarkerType currentType) {
		this.currentType = currentType;
		switch(currentType){
		case start:
			if(startMarker.createItem(0) != null){
				showAddressAt(startMarker.createItem(0).getPoint());
			}
			break;
		case end:
			if(endMarker.createItem(0) != null){
				showAddressAt(endMarker.createItem(0).getPoint());
			}
			break;
		case walk:
			if(order != null && walkMarker.createItem(0) != null){
				bubbleOverlay.showDriverBubble(walkMarker.createItem(0).getPoint(), context, bubble, order.getDriverName(), order.getDriverPhone());
			}
			break;
		case car:
			if(carMarker.createItem(0) != null){
				showAddressAt(carMarker.createItem(0).getPoint());
			}
			break;
		}
	}
	
	public final void setOrder(OrderInfo order) {
		this.order = order;
	}

	public final void showEndMarker(final GeoPoint geoPoint) {
		//构建Itemlize数据
		OverlayItem item = new OverlayItem(geoPoint, "", "");
		endMarker.setItem(item, MarkerType.end);
	}
	
	public final void showWalkMarker(final GeoPoint point) {
		//构建Itemlize数据
		OverlayItem item = new OverlayItem(point, "", "");
		walkMarker.setItem(item, MarkerType.walk);
	}
	
	public final void showCarMarker(final GeoPoint point) {
		//构建Itemlize数据
		OverlayItem item = new OverlayItem(point, "", "");
		carMarker.setItem(item, MarkerType.car);
	}
	
	public final void showDrivers(final List<DriverInfo> drivers, 
			final int selectedPosition, final OnDriverSelectListener listener){
		// Copies the incoming list so the sort below does not reorder the caller's list.
		this.drivers = new ArrayList<DriverInfo>();
		for(DriverInfo driver : drivers){
			this.drivers.add(driver);
		}
		// The bubble overlay is refreshed before the new driver bubbles are added.
		bubbleOverlay.refresh();
		WorkStatusComparator comparator = new WorkStatusComparator();   
	    // Sorting by WorkStatusComparator and then reversing leaves the list in descending order
	    // for that comparator; selectedPosition is passed on unchanged after this reordering.
	    Collections.sort(this.drivers, comparator);
	    Collections.reverse(this.drivers);
	    bubbleOverlay.addDriverBubbles(this.drivers, selectedPosition, listener);
	}
}
