/*
 * Handles the reply to a nearby-driver request. Every message first ends the driver search and
 * hides the position bubble, and msg.what then picks the outcome. Code 101 carries JSON text,
 * which is parsed into activity.driverList and shown on the map and in the list. Code 102 shows
 * the no-network state, and any other code shows the no-driver state. An empty driver list gives
 * the same no-driver texts. If parsing a 101 reply fails, 102 is posted through activity.handler,
 * so that reply ends up in the no-network branch.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.map;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.activity.driver.NearbyDriverLoader;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import org.json.JSONException;

final class NearbyDriverHandler extends Handler {

	final YunMapActivity activity;

	NearbyDriverHandler(YunMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The driver search is ended and the custom location overlay hidden first, so every
		// outcome leaves the map without the temporary locating marker.
		activity.endDriverSearch();
		activity.mapOverlay.getMyPositionBubble().setVisibility(View.GONE);// 清除自定义定位覆盖物
		switch (msg.what) {
		default:
			// msg.obj may carry a tip from the caller; when it is empty, the fixed no-driver text
			// is used instead.
			String noDriverTip = StringUtils.isEmpty(msg.obj) ? "您所在的附近没有代驾员，请拨打预约电话:4000-00-0000"
					: msg.obj.toString();
			activity.loadingButton.setBackgroundResource(R.drawable.icon_error);
			activity.tipText.setText(noDriverTip);
			activity.driverListView.showError("您所在的附近没有代驾员");
			break;
		case 101:
			// A 101 message must have msg.obj set, because its string form is the JSON that
			// loadDrivers parses together with the application's address info.
			String result = msg.obj.toString();
			try {
				activity.driverList = NearbyDriverLoader.loadDrivers(result,
						activity.app.getAddrInfo());
				if (activity.driverList.size() > 0) {
					// 将获取到的代驾员信息显示在地图上
					activity.mapOverlay.showDrivers(activity.driverList, 0, activity);
					activity.showDriverBrief();
					activity.zoomToDrivers();
					// The adapter is built and attached on the first non-empty result, and later
					// results only notify it.
					if (activity.driverAdapter == null) {
						activity.driverAdapter = new DriverAdapter(activity);
						activity.driverListView.showAdapter(activity.driverAdapter);
					} else {
						activity.driverAdapter.notifyDataSetChanged();
					}
				} else {
					activity.loadingButton
							.setBackgroundResource(R.drawable.icon_error);
					activity.driverListView
							.showError("您所在的附近没有代驾员");
					activity.tipText
							.setText("您所在的附近没有代驾员，请拨打预约电话:4000-00-0000");
				}
			} catch (JSONException e) {
				activity.handler.sendEmptyMessage(102);
			}
			break;
		case 102:
			activity.driverListView.showError("当前网络不可用");
			String noNetTip = StringUtils.isEmpty(msg.obj) ? "当前网络不可用，如需服务请拨打预约电话：4000-00-0000"
					: msg.obj.toString();
			activity.loadingButton.setBackgroundResource(R.drawable.icon_error);
			activity.tipText.setText(noNetTip);
			break;
		}
	}
}
