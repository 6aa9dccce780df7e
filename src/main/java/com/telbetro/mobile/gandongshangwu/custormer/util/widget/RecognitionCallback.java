/*
 * Receives the cleaned recognition text, or null if none arrived.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget;

public interface RecognitionCallback {
    public void onResult(String result);
}
