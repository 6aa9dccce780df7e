package com.telbetro.mobile.gandongshangwu.custormer.util.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 显示当前项和上下相邻的项, 上下拖动或快速滑动改变当前项.
 */
public class WheelView extends View {

    /** 可见的项数 */
    private static final int VISIBLE_ITEMS = 5;

    /** 动画每帧的间隔（毫秒） */
    private static final int FRAME_DELAY = 16;

    /** 当前项的文字颜色 */
    private static final int CURRENT_COLOR = 0xFF333333;

    /** 其他项的文字颜色 */
    private static final int ITEM_COLOR = 0xFFAAAAAA;

    /** 文字大小（像素） */
    public int textSize = 24;

    /** 各项文字 */
    private WheelAdapter adapter;

    /** 是否循环滚动 */
    private boolean cyclic = false;

    /** 当前项 */
    private int currentItem = 0;

    /** 当前项改变的监听 */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    /** 画笔 */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 当前项相对中心的偏移（像素）, 向下为正 */
    private float offset = 0;

    /** 上一个触摸点的纵坐标 */
    private float lastY;

    /** 滑动速度 */
    private VelocityTracker velocityTracker;

    /** 快速滑动和回位的动画 */
    private final Scroller scroller;

    /** 动画上一帧的位置 */
    private int lastScrollerY;

    /** 最小的快速滑动速度 */
    private final int minFlingVelocity;

    /** 动画的每一帧 */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                // The scroller reports absolute positions starting at 0, so each frame moves only
                // by the change since the last frame.
                moveBy(scroller.getCurrY() - lastScrollerY);
                lastScrollerY = scroller.getCurrY();
                postDelayed(this, FRAME_DELAY);
            } else {
                // Snaps back to center when the animation ends. After a settle animation the
                // offset is already near 0, so settle finds dy 0 and the loop stops.
                settle();
            }
        }
    };

    /**
     * Instantiates a new wheel view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 功能描述: 设置是否循环滚动.
     * 
     * @param cyclic
     *            the cyclic
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * 功能描述: 设置各项文字.
     * 
     * @param adapter
     *            the adapter
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    /**
     * 功能描述: 设置当前项, 改变时通知监听. 循环时序号取模, 否则限制在范围内.
     * 
     * @param index
     *            the index
     */
    public void setCurrentItem(int index) {
        // Needs an adapter. With cyclic set and zero items, the modulo below divides by zero.
        int count = adapter.getItemsCount();
        if (cyclic) {
            // The double modulo maps negative indexes into range: -1 with 24 items gives 23.
            index = (index % count + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Listeners are told only on a real change; invalidate runs either way.
        if (index != currentItem) {
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.refreshTimeText();
            }
        }
        invalidate();
    }

    /**
     * 功能描述: 当前项.
     * 
     * @return the current item
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 功能描述: 添加当前项改变的监听.
     * 
     * @param listener
     *            the listener
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * 功能描述: 重绘.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * 功能描述: 每项的高度.
     * 
     * @return 高度（像素）
     */
    private int getItemHeight() {
        // Each row is twice the text size: 48 px at size 24.
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float maxWidth = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                maxWidth = Math.max(maxWidth, paint.measureText(adapter.getItem(i)));
            }
        }
        // Width is the widest item plus one text size of padding. Height fits five rows, e.g. 240
        // px at size 24.
        setMeasuredDimension(resolveSize((int) maxWidth + textSize, widthMeasureSpec),
                resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        paint.setTextSize(textSize);
        int count = adapter.getItemsCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // 当前项上下的分隔线
        paint.setColor(ITEM_COLOR);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // Moves the baseline so the text is vertically centered on its row position.
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        // Rows drawn on each side of the current one: half the view height plus one partly visible
        // row, e.g. 240 / 48 / 2 + 1 = 3.
        int half = getHeight() / itemHeight / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                // When not cyclic, rows past either end are left blank.
                continue;
            }
            paint.setColor(i == 0 ? CURRENT_COLOR : ITEM_COLOR);
            canvas.drawText(adapter.getItem(index), getWidth() / 2f,
                    centerY + offset + i * itemHeight + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            // Returning false when there are no items lets the touch go to the parent.
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch stops any fling or settle animation in progress.
            scroller.forceFinished(true);
            removeCallbacks(scrollTask);
            lastY = event.getY();
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
            break;
        case MotionEvent.ACTION_MOVE:
            velocityTracker.addMovement(event);
            moveBy(event.getY() - lastY);
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            velocityTracker.addMovement(event);
            // Velocity is in pixels per second.
            velocityTracker.computeCurrentVelocity(1000);
            int velocity = (int) velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            if (Math.abs(velocity) > minFlingVelocity) {
                lastScrollerY = 0;
                // Bounds of plus or minus half of Integer.MAX_VALUE leave the fling effectively
                // unbounded; moveBy stops it at the ends.
                scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2,
                        Integer.MAX_VALUE / 2);
                post(scrollTask);
            } else {
                settle();
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * 功能描述: 内容移动 dy 像素. 移过半项时当前项随之改变; 不循环时在两端停住.
     * 
     * @param dy
     *            移动距离, 向下为正
     */
    private void moveBy(float dy) {
        int count = adapter.getItemsCount();
        int itemHeight = getItemHeight();
        offset += dy;
        // Each half-row crossed moves the current item by one and shifts the offset back by a row,
        // so the offset stays within half a row except at the ends.
        while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
            offset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (offset < -itemHeight / 2f && (cyclic || currentItem < count - 1)) {
            offset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        // At the ends the offset is cut to 0 so the wheel cannot be dragged past the first or last
        // item.
        if (!cyclic && currentItem == 0 && offset > 0) {
            offset = 0;
        }
        if (!cyclic && currentItem == count - 1 && offset < 0) {
            offset = 0;
        }
        invalidate();
    }

    /**
     * 功能描述: 把当前项移回中心.
     */
    private void settle() {
        // Rounded to whole pixels for the scroller, then animated back to center over 200 ms.
        int dy = Math.round(-offset);
        if (dy == 0) {
            offset = 0;
            invalidate();
            return;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, dy, 200);
        post(scrollTask);
    }
}
