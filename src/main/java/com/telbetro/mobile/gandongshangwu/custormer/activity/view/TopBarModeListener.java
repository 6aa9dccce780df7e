package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

/**
 * 顶部栏视图模式切换的监听器.
 */
public interface TopBarModeListener {

    /**
     * 功能描述: 视图模式被切换.
     * 
     * @param viewMode
     *            the view mode
     */
    void onModeChanged(int viewMode);

}
