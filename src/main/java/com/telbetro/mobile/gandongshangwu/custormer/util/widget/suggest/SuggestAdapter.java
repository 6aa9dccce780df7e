/*
 * Adapter behind the suggestion list, built over the list of string arrays that SuggestView or
 * SuggestHandler passes in; that list is held as given, not copied. Each row inflates
 * SuggestView's dropDownItemLayout and shows entry [0], followed by entry [1] in a grey font,
 * rendered through Html.fromHtml.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 提供匹配的建议词 提供下拉建议词的TextView，Text格式为“建议词”+" "+"备注"
 */
final class SuggestAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String[]> items;
    private LayoutInflater inflater;

    final SuggestView owner;

    public SuggestAdapter(SuggestView suggestview, Context context, ArrayList<String[]> items) {
        owner = suggestview;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    /** 获得匹配结果数 */
    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    /** 获取当前选中对象 */
    @Override
    public final Object getItem(int position) {
        // A position past the end yields null, which performCompletion treats as nothing to
        // complete.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids do not identify suggestions.
        return 0L;
    }

    /**
     * 填充TextView上的内容
     */
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // 重用Holder和LayoutInflater
        if (view != null && (view.getTag() instanceof ViewHolder)) {
            holder = (ViewHolder) view.getTag();
        } else {
            // The inflated layout must contain a TextView with id android.R.id.text1.
            view = inflater.inflate(owner.dropDownItemLayout, null);
            holder = new ViewHolder(this);
            holder.textView = (TextView) view.findViewById(android.R.id.text1);
        }
        // Each entry needs at least two elements, [0] the suggestion and [1] its note; for example
        // {"abc", "note"} renders as abc, two spaces, then note in grey.
        StringBuilder builder = new StringBuilder(String.valueOf(items.get(position)[0]));
        builder.append("  <font  color=\"#D3D3D3\">").append(items.get(position)[1]).append("<font/>");
        holder.textView.setText(Html.fromHtml(builder.toString()));

        if (view != null) {
            view.setId(position);
        }

        return view;
    }
}
