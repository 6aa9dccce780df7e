package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import com.baidu.mapapi.MKMapViewListener;

/**
 * 地图移动结束后更新缩放按钮状态的监听器.
 */
final class ZoomMapViewListener implements MKMapViewListener {
    /** 缩放控件. */
    final BaseZoomView zoomView;

    /**
     * 功能描述: Instantiates a new zoom map view listener.
     * 
     * @param zoomView
     *            the zoom view
     */
    ZoomMapViewListener(final BaseZoomView zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public void onMapMoveFinish() {
        // This runs after every map move, so the button states follow the real zoom level.
        zoomView.updateZoomButtons();
    }
}
