/*
 * Runs on the looper that SuggestView's uiHandler was created on and receives remote results as
 * message what 0, with an ArrayList<String[]> in obj. It merges them into the view's local
 * suggestions and rebuilds the adapter. It shows the popup only when the view has both focus and
 * window focus.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 建议词请求结果处理Handler类
 */
final class SuggestHandler extends Handler {

    final SuggestView owner;

    SuggestHandler(SuggestView suggestView) {
        owner = suggestView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // Results are ignored unless both pendingQuery and pendingHint are set on the
                // owner.
                if (owner.pendingQuery != null && owner.pendingHint != null) {
                    owner.remoteSuggestions = (ArrayList<String[]>) message.obj;
                    if (owner.remoteSuggestions != null &&
                            owner.remoteSuggestions.size() > 1) {
                        String firstQuery = owner.remoteSuggestions.get(0)[0];
                        String firstHint = owner.remoteSuggestions.get(0)[1];

                        // Merging needs at least two entries, with the first equal to the pending
                        // query and hint. For example, pending ("abc","x") with
                        // [("abc","x"),("abcd","y")] appends only ("abcd","y"); a single entry or
                        // a different first entry merges nothing.
                        if (owner.pendingQuery.equals(firstQuery) && owner.pendingHint.equals(firstHint)) {
                            owner.remoteSuggestions.remove(0);
                            owner.suggestions.addAll(owner.remoteSuggestions);
                        }
                    }
                    if (owner.suggestions != null && owner.suggestions.size() > 0) {
                        SuggestAdapter suggestadapter = new SuggestAdapter(owner,
                                owner.context, owner.suggestions);
                        owner.setSuggestAdapter(suggestadapter);
                        if (owner.hasFocus() && owner.hasWindowFocus()) {
                            owner.showDropDown();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }
}
