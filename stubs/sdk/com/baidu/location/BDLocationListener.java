// Stand-in for the Baidu location SDK, written from the app's calls: fixes come from stub.location.*.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener: receives fixes from a {@link LocationClient}.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
