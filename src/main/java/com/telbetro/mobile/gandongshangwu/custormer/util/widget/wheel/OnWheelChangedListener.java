package com.telbetro.mobile.gandongshangwu.custormer.util.widget.wheel;

/**
 * {@link WheelView} 当前项改变时的回调.
 */
public interface OnWheelChangedListener {

    /**
     * 功能描述: 滚轮的当前项已改变, 刷新显示的时间.
     */
    void refreshTimeText();
}
