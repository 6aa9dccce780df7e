/*
 * Dialog callback that acts only on result code -5: it picks a city name and submits the
 * activity's pending order through OrderRequests.createOrder. Any other code does nothing. The
 * city starts as the application's city info name and falls back to the literal "定位中" when that
 * name is empty.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import com.baidu.mapapi.MKAddrInfo;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel.OrderRequests;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class CityLocateCallback implements DialogCallback {
    final OrderConfirmActivity activity;

    CityLocateCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode) {

        switch (resultCode) {
            case -5:
                String city = activity.app.getCityInfo().getCityName();
                city = StringUtils.isEmpty(city) ? "定位中" : activity.app.getCityInfo().getCityName();
                YunApplication application = (YunApplication) activity.getApplication();
                MKAddrInfo info = application.getAddrInfo();
                // Each level is checked in turn, so a missing address info, component set or city
                // keeps the earlier choice; only a non-empty map city replaces it.
                if (!StringUtils.isEmpty(info) && !StringUtils.isEmpty(info.addressComponents)
                        && !StringUtils.isEmpty(info.addressComponents.city)) {
                    city = info.addressComponents.city;
                }
                // The result comes back through activity.handler (ConfirmResultHandler).
                OrderRequests.createOrder(activity, activity.orderInfo, activity.app.getUserInfo(), city, activity.handler);
        }
    }
}
