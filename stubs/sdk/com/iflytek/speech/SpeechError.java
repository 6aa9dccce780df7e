// Stand-in for the iFlytek speech SDK, written from the app's calls: what is heard is stub.speech.text.
package com.iflytek.speech;

/**
 * Stand-in for the iFlytek speech SDK's recognition error, given to
 * {@link RecognizerListener#onEnd(SpeechError)} when nothing was said.
 */
public class SpeechError {
}
