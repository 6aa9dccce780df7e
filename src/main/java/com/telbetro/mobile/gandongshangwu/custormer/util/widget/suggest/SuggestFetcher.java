package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.os.Handler;

/**
 * 远程建议词获取. It only keeps the handler (SuggestHandler, which takes what=0 with an
 * ArrayList&lt;String[]&gt; in obj); SuggestView gives it no query, so no request is made.
 */
final class SuggestFetcher {

    final Handler handler;

    SuggestFetcher(Handler handler) {
        this.handler = handler;
    }
}
