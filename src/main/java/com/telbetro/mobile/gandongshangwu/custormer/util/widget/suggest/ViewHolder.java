/*
 * Keeps the row TextView for SuggestAdapter.getView, plus the adapter that created it.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.widget.TextView;

final class ViewHolder {

    TextView textView;

    final SuggestAdapter adapter;

    ViewHolder(SuggestAdapter suggestadapter) {
        adapter = suggestadapter;
    }
}
