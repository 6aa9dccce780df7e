/*
 * Forwards a click on a suggestion row to SuggestView.performCompletion with the clicked view,
 * position and id; SuggestView holds one instance and installs it on each list that showDropDown
 * builds.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.view.View;
import android.widget.AdapterView;

/**
 * 监听匹配的建议词列表中条目的点击
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

    final SuggestView owner;

    /**
     * 调用SuggestView的performCompletion方法
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        owner.performCompletion(view, position, id);
    }

    ItemClickListener(SuggestView suggestview) {
        owner = suggestview;
    }
}
