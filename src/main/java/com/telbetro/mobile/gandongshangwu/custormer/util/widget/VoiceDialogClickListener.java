/*
 * Handles the voice dialog's two buttons. End stops listening and switches the dialog to its
 * waiting view, while Cancel dismisses the dialog, which triggers VoiceDismissListener. Both act
 * only once a recognizer exists.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget;

import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.iflytek.speech.SpeechRecognizer;

final class VoiceDialogClickListener implements View.OnClickListener {

    VoiceDialogClickListener(VoiceInputDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();

        switch (view.getId()) {
            case R.id.voice_end:
                if (recognizer != null) {
                    recognizer.stopListening();
                    dialog.recognizerListener.onEndOfSpeech();
                }
                break;
            case R.id.voice_cancel:
                // Before VoiceStartTask has created a recognizer, Cancel leaves the dialog open.
                if (recognizer != null) {

                    dialog.dialog.dismiss();
                }
                break;
        }
    }

    private final VoiceInputDialog dialog;
}
