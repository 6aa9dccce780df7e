/*
 * ListView whose vertical over-scroll limit is fixed at 300 dp, converted to pixels once at
 * construction, so the list can be dragged past its ends.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullListView extends ListView {
    private int overScrollDistance;
    private Context context;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOverScroll();
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOverScroll();
    }

    private void initOverScroll() {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, density 2.0 gives 600 px and density 1.5 gives 450 px; the cast drops any
        // fraction.
        overScrollDistance = (int) (300 * density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Only the vertical limit is replaced; the horizontal limit passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollDistance, isTouchEvent);
    }
}
