/*
 * Provides the list used inside the suggestion popup. It reports itself focused and window-focused
 * at all times. It reports touch mode whenever touchModeOverride is set; SuggestView sets that
 * flag in resetDropDownState and clears it during key navigation.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.content.Context;
import android.widget.ListView;

/**
 * 显示匹配的建议词列表
 */
final class DropDownListView extends ListView {

	public DropDownListView(Context context) {
		super(context, null, android.R.attr.dropDownListViewStyle);
	}

    boolean touchModeOverride;

    /**
     * 重写一系列焦点相关的函数，保证在不同的环境下都能获得焦点
     */
    @Override
    public final boolean hasFocus() {
        return true;
    }

    @Override
    public final boolean hasWindowFocus() {
        return true;
    }

    @Override
    public final boolean isFocused() {
        return true;
    }

    @Override
    public final boolean isInTouchMode() {
        return (touchModeOverride || super.isInTouchMode());
    }

    @Override
    protected final int[] onCreateDrawableState(int i) {
        return super.onCreateDrawableState(i);
    }
}
