/*
 * Adds zoom-in and zoom-out buttons for a Baidu MapView and keeps their enabled state within zoom
 * levels 3 to 18. setMapView must run before updateZoomButtons, because that method reads the map
 * directly; taps made before setMapView are ignored. Button states are updated after each tap and,
 * through ZoomMapViewListener, after each finished map move.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MapView;
import com.telbetro.mobile.gandongshangwu.custormer.R;

/**
 * The Class BaseZoomView.
 */

public class BaseZoomView extends LinearLayout implements View.OnClickListener {

    /** 最大放大级别 */
    private final int maxZoomLevel = 18;

    /** 最大缩小级别 */
    private final int minZoomLevel = 3;

    /** 缩放控件ui */
    private View zoomView;

    /** The context. */
    private Context context;

    /** 增加地图级别按钮 */
    private Button zoomInButton;

    /** 减少地图级别按钮 */
    private Button zoomOutButton;

    /** 要控制地图的对象 */
    private MapView mapView;

    /**
     * Instantiates a new base zoom view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public BaseZoomView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 加载基本的控件
        zoomView = LayoutInflater.from(this.context).inflate(
                R.layout.base_zoom_view, null);
        zoomInButton = (Button) zoomView.findViewById(R.id.btn_zoom_in);
        zoomOutButton = (Button) zoomView.findViewById(R.id.btn_zoom_out);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        // 添加进本身
        addView(zoomView);
    }

    /**
     * 功能描述: 更新缩放的按钮状态.
     */
    public final void updateZoomButtons() {
        // At level 18 or above zoom-in is disabled, and at 3 or below zoom-out is disabled. Each
        // button is re-enabled once the level is back inside the range, so level 10 enables both.
        if (mapView.getZoomLevel() >= maxZoomLevel) {
            zoomInButton.setEnabled(false);
        } else {
            zoomInButton.setEnabled(true);
        }
        if (mapView.getZoomLevel() <= minZoomLevel) {
            zoomOutButton.setEnabled(false);
        } else {
            zoomOutButton.setEnabled(true);
        }
    }

    /**
     * 功能描述: 设置要控制的地图.
     * 
     * @param mapView
     *            the new map view
     * @param baiduMapManager
     *            the baidu map manager
     */
    public final void setMapView(final MapView mapView,
            final BMapManager baiduMapManager) {
        this.mapView = mapView;

        // 设置地图缩放级别为适中级别
        mapView.getController().setZoom(14);
        // After the map is set to level 14, neither check trips. These checks only ever disable,
        // so both buttons keep the state they already had.
        if (mapView.getZoomLevel() >= maxZoomLevel) {
            zoomInButton.setEnabled(false);
        }
        if (mapView.getZoomLevel() <= minZoomLevel) {
            zoomOutButton.setEnabled(false);
        }
        // 地图移动结束后更新缩放按钮的状态
        mapView.regMapViewListener(baiduMapManager,
                new ZoomMapViewListener(this));

    }

    @Override
    public void onClick(final View v) {
        if (mapView != null) {
            switch (v.getId()) {

            case R.id.btn_zoom_out:
                // Example: from level 4, zoomOut gives 3, which disables zoom-out. Zoom-in is
                // re-enabled unconditionally.
                mapView.getController().zoomOut();
                if (mapView.getZoomLevel() <= minZoomLevel) {
                    zoomOutButton.setEnabled(false);
                }
                zoomInButton.setEnabled(true);
                break;
            case R.id.btn_zoom_in:
                // The mirror case: from level 17, zoomIn gives 18 and disables zoom-in, while
                // zoom-out is re-enabled.
                mapView.getController().zoomIn();
                if (mapView.getZoomLevel() >= maxZoomLevel) {
                    zoomInButton.setEnabled(false);
                }
                zoomOutButton.setEnabled(true);
                break;
            default:
                break;
            }
        }
    }
}
