/*
 * Starts speech recognition in the background for a VoiceInputDialog. It waits until at least 300
 * ms have passed since show(), then, if a network is active, creates the recognizer and starts
 * listening with the dialog's listener.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import com.telbetro.mobile.common.http.NetworkHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppFlags;
import com.iflytek.speech.SpeechRecognizer;

final class VoiceStartTask implements Runnable {
    VoiceStartTask(VoiceInputDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public final void run() {
        // 等待至少300毫秒
        while (true) {
            try {
                // Polls in 50 ms steps, about six sleeps before 300 ms is reached; an interruption
                // is swallowed and the time is simply checked again.
                Thread.sleep(50L);
            } catch (Exception e) {
            }

            long currentTime = System.currentTimeMillis();
            if (((currentTime - dialog.startTime) < 300L)) {
                AppFlags.isNetworkReady = true;
                continue;
            }
            break;
        }
        // 检查是否有网络
        ConnectivityManager manager = NetworkHelper.getInstance(this.context).getConnectivityManager();
        // Without an active network nothing starts here, so onEnd, which clears listening, is not
        // reached through this task.
        if (manager != null && manager.getActiveNetworkInfo() != null) {
            ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            SpeechRecognizer.createRecognizer(this.context, "appid=YOUR_IFLYTEK_APP_ID");
            SpeechRecognizer speechrecognizer = SpeechRecognizer.getRecognizer();
            speechrecognizer.startListening(dialog.recognizerListener, "sms", null, null);
        }
    }

    private final VoiceInputDialog dialog;
    private final Context context;
}
