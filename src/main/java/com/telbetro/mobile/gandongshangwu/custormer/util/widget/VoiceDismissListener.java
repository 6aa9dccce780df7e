/*
 * Runs whenever the voice dialog closes, whether by cancel or dismiss. It hands the current result
 * to the callback, which is null if recognition never finished, then stops and cancels any
 * recognizer.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget;

import android.content.DialogInterface;
import android.util.Log;

import com.iflytek.speech.SpeechRecognizer;

final class VoiceDismissListener implements DialogInterface.OnDismissListener {

    VoiceDismissListener(VoiceInputDialog dialog) {
        this.dialog = dialog;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        dialog.callback.onResult(dialog.result);
        // 每次使用完后停止并取消识别
        SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
        if (recognizer != null) {
            recognizer.stopListening();
            recognizer.cancel();
        }
        Log.d("VoiceInput", "recognizer.cancel()");
    }

    private final VoiceInputDialog dialog;
}
