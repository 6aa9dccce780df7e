// Stand-in for the iFlytek speech SDK, written from the app's calls: what is heard is stub.speech.text.
package com.iflytek.speech;

/**
 * Stand-in for the iFlytek speech SDK's recognition result: a piece of recognised text.
 */
public class RecognizerResult {
	public String text;
}
