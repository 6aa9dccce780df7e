package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本框修改监听器：修改前保存列表显示状态，修改后重新过滤建议词
 */
final class SuggestTextWatcher implements TextWatcher {

    final SuggestView owner;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before the edit, so the popup's state is recorded while it still reflects the old
        // text.
        owner.saveShowingState();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // Filtering runs once per edit, after the text is final.
        owner.filterSuggestions();
    }

    SuggestTextWatcher(SuggestView suggestview) {
        owner = suggestview;
    }
}
