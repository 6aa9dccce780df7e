/*
 * Receives replies to order creation for OrderConfirmActivity. Code 101 hands the message to
 * handleOrderCreated. Code 102 reports the failure through an external call and shows a toast.
 * Code 11201 clears the stored coupon and submits the same order again. Any other code only closes
 * the progress dialog.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.MKAddrInfo;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.cancel.OrderRequests;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.CouponInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class ConfirmResultHandler extends Handler {
    final OrderConfirmActivity activity;

    ConfirmResultHandler(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The dialog is dismissed before the switch, so it closes even for codes the switch
        // ignores.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        switch (msg.what) {
            default:
                return;
            case 101: {
                activity.handleOrderCreated(msg);
                return;
            }
            // 11201 resets the coupon and creates the order; the reply comes back here.
            case 11201: {
                // An empty CouponInfo replaces whatever coupon the application held before the
                // order is submitted again.
                activity.app.setCouponInfo(new CouponInfo());
                // The city is chosen exactly as in CityLocateCallback: the city info name, else
                // "定位中", overridden by a non-empty map address city.
                String city = activity.app.getCityInfo().getCityName();
                city = StringUtils.isEmpty(city) ? "定位中" : activity.app.getCityInfo().getCityName();
                YunApplication application = (YunApplication) activity.getApplication();
                MKAddrInfo info = application.getAddrInfo();
                if (!StringUtils.isEmpty(info) && !StringUtils.isEmpty(info.addressComponents)
                        && !StringUtils.isEmpty(info.addressComponents.city)) {
                    city = info.addressComponents.city;
                }
                OrderRequests.createOrder(activity, activity.orderInfo, activity.app.getUserInfo(), city, activity.handler);
                return;
            }
            case 102: {
                com.a.a.a.a.c.a(activity.app, "createOrder: FAIL", 1L);

                // An empty reply object falls back to the server-busy string resource; otherwise
                // the object's text is shown as is.
                if (StringUtils.isEmpty(msg.obj)) {
                    DialogHelper.showToast(activity, R.string.alert_server_busy);
                } else {
                    DialogHelper.showToast(activity, msg.obj.toString());
                }
            }
        }
    }
}
