/*
 * Voice input popup: show() builds a fresh dialog, wires its buttons and dismiss handler, and
 * starts recognition on a background thread. The listener classes read and write its
 * package-private fields, so result, listening and startTime hold the state shared across one
 * session.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.iflytek.speech.RecognizerListener;

public final class VoiceInputDialog {

    private final String appId = "YOUR_IFLYTEK_APP_ID";

    /**
     * Set in show() and cleared in VoiceRecognizerListener.onEnd; while it is true, show() starts
     * no new recognition thread.
     */
    boolean listening;
    AlertDialog dialog;
    Context context;
    String result;
    long startTime;
    RecognizerListener recognizerListener;
    RecognitionCallback callback;

    public VoiceInputDialog(Context context, RecognitionCallback callback) {
        this.listening = false;
        this.context = context;
        this.recognizerListener = new VoiceRecognizerListener(this);
        this.callback = callback;
    }

    public final void show() {
        dialog = new AlertDialog.Builder(context).create();
        // A new session has no result until its recognition ends.
        result = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is set after show() because AlertDialog installs its own content when first
        // shown, which would replace anything set earlier.
        dialog.show();
        View v = inflater.inflate(R.layout.voice_input_dialog, null);
        dialog.setContentView(v);
        Button endbutton = (Button) dialog.findViewById(R.id.voice_end);
        Button cancelbutton = (Button) dialog.findViewById(R.id.voice_cancel);
        VoiceDialogClickListener onclicklistener = new VoiceDialogClickListener(this);
        endbutton.setOnClickListener(onclicklistener);
        cancelbutton.setOnClickListener(onclicklistener);
        dialog.setOnDismissListener(new VoiceDismissListener(this));

        if (!listening) {
            listening = true;
            // VoiceStartTask waits until 300 ms after this time before starting recognition.
            startTime = System.currentTimeMillis();
            new Thread(new VoiceStartTask(this, context)).start();
        }
    }
}
