/*
 * Installed by showDropDown on each new suggestion list. When a row becomes selected, it clears
 * the list's touchModeOverride so the list stops reporting touch mode, unless an app item-selected
 * listener has replaced it.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.view.View;
import android.widget.AdapterView;

/**
 * 建议词列表的选择监听器，选中条目后取消触摸模式覆盖
 */
final class SelectionListener implements AdapterView.OnItemSelectedListener{
	
	final SuggestView owner;

    SelectionListener(SuggestView suggestView) {
        owner = suggestView;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position -1 means no row is selected; dropDownList is null after dismissDropDown.
        if (position != -1) {
            DropDownListView list = owner.dropDownList;
            if (list != null) {
                list.touchModeOverride = false;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterview) {}
}
