package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

/**
 * 文本框内容的提供者：未就绪时由它提供文本
 */
interface SuggestTextProvider {

    boolean isReady();

    CharSequence getText();
}
