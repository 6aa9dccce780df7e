/*
 * Receives recognizer events for one VoiceInputDialog and builds its result. Partial results are
 * appended to a buffer, and recognition stops early once the buffer exceeds 15 characters. onEnd
 * trims the text, writes it to the dialog's result and cancels the dialog, which sends the text to
 * the callback through VoiceDismissListener. It then clears the buffer and the listening flag for
 * the next session.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.ChineseWordLists;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;

import java.util.ArrayList;

final class VoiceRecognizerListener implements RecognizerListener {
    /**
     * Accumulates text across the onResults calls of one session; onEnd replaces it with a new
     * buffer rather than clearing it.
     */
    private StringBuffer resultBuffer;

    VoiceRecognizerListener(VoiceInputDialog dialog) {
        this.dialog = dialog;
        resultBuffer = new StringBuffer();
    }

    public final void onBeginOfSpeech() {
    }

    public final void onBufferReceived(byte buffer[], int length) {
        Log.e("VoiceInput", "onBufferReceived:");
    }

    public final void onCancel() {
        Log.e("VoiceInput", "onCancel:");
    }

    public final void onEnd(SpeechError error) {
        // An error does not skip the steps below, so whatever text was gathered is still
        // delivered.
        if (null != error) {
            if (dialog.dialog != null) {
                TextView titletv = (TextView) dialog.dialog.findViewById(R.id.voice_input_title);
                ImageView img = (ImageView) dialog.dialog.findViewById(R.id.voice_input_img);
                titletv.setText("您好像没说话哦");
                img.setImageDrawable(dialog.context.getResources().getDrawable(R.drawable.voice_input_warning));
            }
        }

        // Truncation comes before word removal, so the final text can be shorter than 15
        // characters: 20 characters cut to 15, minus a 2-character particle, leaves 13.
        if (resultBuffer.toString().length() > 15) {
            resultBuffer = new StringBuffer(resultBuffer.toString().substring(0, 15));
        }

        String text = resultBuffer.toString();

        String[] replaceWords = ChineseWordLists.particleWords;

        for (String replaceWord : replaceWords) {
            // replaceAll treats each list entry as a regular expression and removes every match.
            text = text.replaceAll(replaceWord, "");
        }

        String[] politeWords = ChineseWordLists.politePrefixes;

        for (String politeWord : politeWords) {
            // Prefixes are tried in list order, so stripping one can expose a later one, which is
            // then removed too; an earlier prefix exposed this way stays.
            if (text.startsWith(politeWord)) {
                text = text.replaceFirst(politeWord, "");
            }
        }

        resultBuffer = new StringBuffer(text);

        // Set before cancel() so the dismiss listener sees this value.
        dialog.result = resultBuffer.toString();
        if (dialog.dialog != null) {
            // cancel() also fires the dismiss listener, which delivers the result and tears down
            // the recognizer.
            dialog.dialog.cancel();
        }

        dialog.listening = false;
        resultBuffer = new StringBuffer();
        Log.e("VoiceInput", "onEnd:" + resultBuffer.toString());
    }

    public final void onEndOfSpeech() {
        if (dialog.dialog != null) {
            TextView titletv = (TextView) dialog.dialog.findViewById(R.id.voice_input_title);
            ImageView img = (ImageView) dialog.dialog.findViewById(R.id.voice_input_img);
            ProgressBar pro = (ProgressBar) dialog.dialog.findViewById(R.id.voice_input_pro);
            LinearLayout btnbar = (LinearLayout) dialog.dialog.findViewById(R.id.voice_input_btn_bar);
            // Hiding the button bar means End and Cancel can no longer be pressed while the result
            // is awaited.
            btnbar.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            pro.setVisibility(View.VISIBLE);
            titletv.setText("正在获取内容...");
        }
        Log.e("VoiceInput", "onEndOfSpeech");
    }

    public final void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
        Log.e("VoiceInput", "onResults");
        for (int i = 0; i < results.size(); i++) {
            RecognizerResult recogResult = results.get(i);
            resultBuffer.append(recogResult.text);
        }


        // 超过15个字时停止识别
        if (resultBuffer.toString().length() > 15) {
            // Stops once the raw text exceeds 15 characters; onEnd later cuts it to exactly 15.
            SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
            if (recognizer != null) {
                recognizer.stopListening();
                onEndOfSpeech();
            }
        }
        Log.e("VoiceInput", "onResults:" + resultBuffer.toString());
    }

    private final VoiceInputDialog dialog;
}
