// Stand-in for the iFlytek speech SDK, written from the app's calls: what is heard is stub.speech.text.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stand-in for the iFlytek speech SDK's recogniser, a device and service in one: what the user
 * "says" is the system property stub.speech.text. A session calls its listener on the main thread:
 * onBeginOfSpeech, then, if the text is set and not empty, onResults with it as one result, then
 * onEndOfSpeech and onEnd, with null, or with an error when nothing was said. {@link #stopListening()}
 * ends the recording: no more onBeginOfSpeech or onEndOfSpeech, but the text heard and onEnd still
 * come. {@link #cancel()} ends the session with no more callbacks.
 */
public class SpeechRecognizer {
	private static SpeechRecognizer recognizer;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Session session;

	private SpeechRecognizer() {
	}

	/** Makes the recogniser once; later calls return the same one. */
	public static synchronized SpeechRecognizer createRecognizer(Context context, String params) {
		if (recognizer == null) {
			recognizer = new SpeechRecognizer();
		}
		return recognizer;
	}

	/** Null until {@link #createRecognizer} is called. */
	public static synchronized SpeechRecognizer getRecognizer() {
		return recognizer;
	}

	/** May be called from any thread; a session still running is cancelled. */
	public synchronized void startListening(final RecognizerListener listener, String grammar,
			String params, String grammarId) {
		if (session != null) {
			session.cancelled = true;
		}
		final Session current = new Session();
		session = current;
		final String text = System.getProperty("stub.speech.text", "");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!current.cancelled && !current.stopped) {
					listener.onBeginOfSpeech();
				}
			}
		});
		if (text.length() > 0) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!current.cancelled) {
						RecognizerResult result = new RecognizerResult();
						result.text = text;
						ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
						results.add(result);
						listener.onResults(results, true);
					}
				}
			});
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!current.cancelled && !current.stopped) {
					listener.onEndOfSpeech();
				}
			}
		});
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!current.cancelled) {
					listener.onEnd(text.length() > 0 ? null : new SpeechError());
				}
			}
		});
	}

	public synchronized void stopListening() {
		if (session != null) {
			session.stopped = true;
		}
	}

	public synchronized void cancel() {
		if (session != null) {
			session.cancelled = true;
		}
	}

	/** One call of {@link #startListening}. */
	private static final class Session {
		volatile boolean stopped;
		volatile boolean cancelled;
	}
}
