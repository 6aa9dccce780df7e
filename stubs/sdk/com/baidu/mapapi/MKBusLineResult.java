// Stand-in for the Baidu map SDK, written from the app's calls: no map tiles, no network; positions come from stub.location.*.
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's bus line search result. The app only receives it in listener methods and the
 * stand-in search never makes one.
 */
public class MKBusLineResult {
}
