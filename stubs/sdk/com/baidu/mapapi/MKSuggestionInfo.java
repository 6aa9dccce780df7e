// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's search suggestion: a city and a keyword.
 */
public class MKSuggestionInfo {
	public String city;
	public String key;
}
