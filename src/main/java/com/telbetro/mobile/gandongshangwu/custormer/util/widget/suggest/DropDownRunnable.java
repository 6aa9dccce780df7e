package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.widget.PopupWindow;

/**
 * 不使用输入法时重新显示下拉列表
 */
final class DropDownRunnable implements Runnable {

    final SuggestView owner;

    DropDownRunnable(SuggestView suggestview) {
        owner = suggestview;
    }

    @Override
    public final void run() {
        // Set before showDropDown so the popup is shown without interacting with the input method.
        owner.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        owner.showDropDown();
    }
}
