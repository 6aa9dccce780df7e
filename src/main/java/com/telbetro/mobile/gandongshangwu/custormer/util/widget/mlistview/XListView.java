package com.telbetro.mobile.gandongshangwu.custormer.util.widget.mlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、加载更多的列表. 列表有一个头部行（下拉刷新提示）和一个尾部行（查看更多）,
 * 所以适配器的第 n 项在列表中的位置是 n + 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener,
        View.OnClickListener {

    /** 下拉超过这个高度（dp）后松开即刷新 */
    private static final int REFRESH_HEIGHT_DP = 60;

    /** 下拉距离与头部高度的比例 */
    private static final float PULL_RATIO = 1.8f;

    /** 头部提示, 高度随下拉变化 */
    private TextView headerText;

    /** 尾部提示 */
    private TextView footerText;

    /** 触发刷新的头部高度（像素） */
    private int refreshHeight;

    /** 刷新和加载更多的回调 */
    private IXListViewListener listener;

    /** 使用者设置的滚动监听 */
    private OnScrollListener scrollListener;

    /** 是否可以加载更多 */
    private boolean pullLoadEnabled = false;

    /** 正在刷新 */
    private boolean refreshing = false;

    /** 正在加载更多 */
    private boolean loadingMore = false;

    /** 上次刷新时间 */
    private String refreshTime;

    /** 上一个触摸点的纵坐标, -1 表示没有 */
    private float lastY = -1;

    /**
     * Instantiates a new x list view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. 120 at density 2.0. The footer row uses the same height.
        refreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

        // 头部和尾部的提示都放在自适应高度的容器里, 提示的高度为 0 或隐藏时整行不占空间
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        header.addView(headerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so tapping the header gives no item click.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setText("查看更多");
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(this);
        footer.addView(footerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, refreshHeight));
        addFooterView(footer, null, false);

        // super is called because the override below only stores the user's listener; that
        // listener receives the list's scroll events through this class.
        super.setOnScrollListener(this);
        updateHeaderText();
    }

    /**
     * 功能描述: 设置刷新和加载更多的回调.
     * 
     * @param listener
     *            the listener
     */
    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 功能描述: 打开或关闭加载更多, 关闭时隐藏"查看更多".
     * 
     * @param enable
     *            是否可以加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!enable) {
            // Disabling also clears a load in progress, so enabling again can start a new one.
            loadingMore = false;
        }
        footerText.setText("查看更多");
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 功能描述: 结束刷新, 收起头部.
     */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /**
     * 功能描述: 结束加载更多.
     */
    public void stopLoadMore() {
        loadingMore = false;
        footerText.setText("查看更多");
    }

    /**
     * 功能描述: 设置头部显示的上次刷新时间.
     * 
     * @param time
     *            the time
     */
    public void setRefreshTime(String time) {
        refreshTime = time;
        updateHeaderText();
    }

    /**
     * 有头部和尾部时 ListView 总是包装适配器; 设置的适配器为 null 时这里也返回 null.
     */
    @Override
    public ListAdapter getAdapter() {
        ListAdapter adapter = super.getAdapter();
        if (adapter instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) adapter).getWrappedAdapter() == null) {
            return null;
        }
        return adapter;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A MOVE that arrives without a DOWN starts the drag here, with a delta of zero.
            if (lastY == -1) {
                lastY = ev.getRawY();
            }
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            int height = headerText.getLayoutParams().height;
            // 列表在顶部时, 下拉拉出头部, 上推收起头部
            if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                // The header grows by 1/1.8 of the finger movement: a 180 px drag adds 100 px. The
                // height never goes below 0.
                setHeaderHeight(Math.max(0, (int) (height + deltaY / PULL_RATIO)));
                // Keeps the header row at the top while its height changes.
                setSelection(0);
            }
            break;
        default:
            // UP, CANCEL and every other action end the drag.
            lastY = -1;
            if (!refreshing && headerText.getLayoutParams().height > 0) {
                // Without a listener the header always collapses, so refreshing is never set.
                if (headerText.getLayoutParams().height >= refreshHeight && listener != null) {
                    refreshing = true;
                    // Snaps to exactly the trigger height while the refresh runs.
                    setHeaderHeight(refreshHeight);
                    listener.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
            }
            break;
        }
        // super still gets every event, so normal scrolling runs alongside the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停在列表末尾（尾部可见）时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 功能描述: 开始加载更多（可以加载且不在加载中时）.
     */
    private void startLoadMore() {
        // loadingMore stays set until stopLoadMore or setPullLoadEnable(false), so repeated clicks
        // and scroll stops do not call onLoadMore again.
        if (pullLoadEnabled && !loadingMore && listener != null) {
            loadingMore = true;
            footerText.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    /**
     * 功能描述: 设置头部高度并更新提示文字.
     * 
     * @param height
     *            高度（像素）
     */
    private void setHeaderHeight(int height) {
        headerText.getLayoutParams().height = height;
        updateHeaderText();
        headerText.requestLayout();
    }

    /**
     * 功能描述: 按状态更新头部提示: 下拉刷新 / 松开刷新 / 正在刷新..., 以及上次刷新时间.
     */
    private void updateHeaderText() {
        String text;
        if (refreshing) {
            text = "正在刷新...";
        } else if (headerText.getLayoutParams().height >= refreshHeight) {
            text = "松开刷新";
        } else {
            text = "下拉刷新";
        }
        if (refreshTime != null) {
            text += "\n上次更新: " + refreshTime;
        }
        headerText.setText(text);
    }
}
