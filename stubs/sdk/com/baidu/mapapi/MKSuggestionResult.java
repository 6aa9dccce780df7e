// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's suggestion search result. The stand-in search makes none (the
 * app never asks for suggestions), so a result is always empty.
 */
public class MKSuggestionResult {
	private final List<MKSuggestionInfo> suggestions = new ArrayList<MKSuggestionInfo>();

	public int getSuggestionNum() {
		return suggestions.size();
	}

	public MKSuggestionInfo getSuggestion(int index) {
		return suggestions.get(index);
	}
}
