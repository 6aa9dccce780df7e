package com.telbetro.mobile.gandongshangwu.custormer.util.widget.mlistview;

/**
 * {@link XListView} 的刷新和加载更多回调.
 */
public interface IXListViewListener {

    /**
     * 功能描述: 下拉刷新.
     */
    void onRefresh();

    /**
     * 功能描述: 加载更多.
     */
    void onLoadMore();
}
