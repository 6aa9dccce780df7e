// Stand-in for the iFlytek speech SDK, written from the app's calls: what is heard is stub.speech.text.
package com.iflytek.speech;

import java.util.ArrayList;

/**
 * Stand-in for the iFlytek speech SDK's recognition listener. {@link SpeechRecognizer} calls it on
 * the main thread: onBeginOfSpeech, onResults, onEndOfSpeech, onEnd.
 */
public interface RecognizerListener {

	void onBeginOfSpeech();

	/** Recorded sound; the stand-in records none. */
	void onBufferReceived(byte[] buffer, int length);

	void onCancel();

	/** The session is over; the error is null on success. */
	void onEnd(SpeechError error);

	void onEndOfSpeech();

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);
}
