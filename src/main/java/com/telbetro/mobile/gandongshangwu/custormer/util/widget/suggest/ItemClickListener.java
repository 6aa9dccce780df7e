package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.view.View;
import android.widget.AdapterView;

/**
 * 监听匹配的建议词列表中条目的点击
 */
final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SuggestView owner;

    /**
     * 调用SuggestView的performCompletion方法
     */
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Every click on a row completes with that row's view, position and id.
        owner.performCompletion(view, i, l);
    }

    ItemClickListener(SuggestView suggestview) {
        owner = suggestview;
    }
}
