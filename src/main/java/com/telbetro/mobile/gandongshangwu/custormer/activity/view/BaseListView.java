package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.util.widget.mlistview.IXListViewListener;
import com.telbetro.mobile.gandongshangwu.custormer.util.widget.mlistview.XListView;

/**
 * The Class BaseListView.
 */
public class BaseListView extends LinearLayout implements IXListViewListener {

    /** The context. */
    Context context;

    /** 当前页序号 */
    int pageIndex = 1;

    /** 是否有更多 */
    boolean hasMore = false;

    /** 内容界面 */
    private View contentView;

    /** 显示提示 */
    private TextView loadingText;

    /** 加载进度 */
    private ProgressBar loadingBar;

    /** 加载提示的布局容器 */
    private LinearLayout loadingLayout;

    /** 可刷新的列表 */
    XListView listView;

    /** 回调接口 */
    BaseListViewCallback callback;

    /**
     * Instantiates a new base list view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public BaseListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 加载布局
        contentView = LayoutInflater.from(this.context).inflate(
                R.layout.base_listview, null);
        // 获取需要修改的控件
        loadingBar = (ProgressBar) contentView.findViewById(R.id.pb_loading);
        loadingText = (TextView) contentView.findViewById(R.id.tv_loading);
        listView = (XListView) contentView.findViewById(R.id.lv_listview);
        loadingLayout = (LinearLayout) contentView.findViewById(R.id.ll_loading);
        listView.setXListViewListener(this);
        // 添加进本身
        addView(contentView);
        // 设置自身大小
        contentView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        contentView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        // 应用布局
        contentView.requestLayout();
    }

    /**
     * 功能描述: 停止列表的刷新动作.
     */
    private void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // The refresh label is always reset to the same text when loading stops.
        listView.setRefreshTime("刚刚");
    }

    /**
     * 功能描述: 显示加载中.
     */
    public final void showLoading() {
        // Clearing the adapter here also blocks requestPagedData, which sends nothing while the
        // adapter is null.
        listView.setAdapter(null);
        // 新的列表从第一页开始分页
        pageIndex = 1;
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(context.getString(R.string.txt_loading));
    }

    /**
     * 功能描述: 设置item点击监听.
     * 
     * @param listener
     *            the new item click listener
     */
    public final void setItemClickListener(
            final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * 功能描述: 显示数据适配器.
     * 
     * @param adapter
     *            the adapter
     */
    public final void showAdapter(final BaseAdapter adapter) {
        listView.setAdapter(adapter);

        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 功能描述: 设置回调函数.
     * 
     * @param callback
     *            the new callback
     */
    public final void setCallback(final BaseListViewCallback callback) {
        this.callback = callback;
    }

    /**
     * 功能描述: 请求服务器的数据.
     * 
     * @param requestUrl
     *            the url
     */
    public final void requestData(final String requestUrl) {
        // Sends a single unpaged GET with no cache. The result reaches the callback with request
        // code 102.
        // 设定访问方式
        HttpMethod method = HttpMethod.GET;
        StringBuffer url = new StringBuffer(requestUrl);
        // 处理请求
        CustomerHttpClient httpClient = new CustomerHttpClient(context);
        httpClient.setUrl(url.toString(), method);
        httpClient.setCacheMode(CacheMode.NOCACHE);
        httpClient.setAsync(true);
        httpClient.setCallback(new BaseListViewLoadListener(this));
        // 开始请求
        httpClient.execute();
    }

    /**
     * 功能描述: 请求服务器的数据.
     * 
     * @param requestUrl
     *            the url
     * @param pageIndexString
     *            the page index string
     * @param resultName
     *            the result name
     */
    public final void requestPagedData(final String requestUrl,
            final String pageIndexString, final String resultName) {
        // 设定访问方式
        HttpMethod method = HttpMethod.GET;
        // A page request needs an adapter already set. Until then, calls are dropped without
        // notice.
        if (listView.getAdapter() != null) {
            StringBuffer url = new StringBuffer(requestUrl);
            // The page parameter is appended with "&", so requestUrl must already carry a query
            // string. For example, "a?x=1" with "page" and index 3 becomes "a?x=1&page=3".
            url.append("&").append(pageIndexString).append("=")
                    .append(pageIndex);
            // 请求数据
            CustomerHttpClient httpClient = new CustomerHttpClient(context);
            httpClient.setUrl(url.toString(), method);
            httpClient.setCacheMode(CacheMode.NOCACHE);
            httpClient.setAsync(true);
            httpClient.setCallback(new BaseListViewQueryListener(this, resultName));
            // 开始请求
            httpClient.execute();
        }
    }

    /**
     * 功能描述: 获取可刷新的列表视图.
     * 
     * @return the listView
     */
    public final XListView getListView() {
        return listView;
    }

    /**
     * 功能描述: 获取加载更多的开关.
     * 
     * @return the list view itself
     */
    public final BaseListView getLoadMoreFooter() {
        return this;
    }

    /**
     * 功能描述: 设置是否还有更多数据可以加载.
     * 
     * @param more
     *            是否有更多
     */
    public final void setHasMore(final boolean more) {
        hasMore = more;
        listView.setPullLoadEnable(more);
    }

    /**
     * 功能描述: 显示错误消息.
     * 
     * @param message
     *            the error message
     */
    public final void showError(final String message) {
        listView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setText(message);
    }

    @Override
    public final void onRefresh() {
        // 停止列表的刷新
        finishLoading();
        // 触发查询
        if (callback != null) {
            callback.onRefresh();
        }
    }

    @Override
    public final void onLoadMore() {
        // 停止列表的刷新
        finishLoading();
        // 页码加一
        pageIndex++;
        if (callback != null) {
            callback.onLoadMore();
        }
    }

}
