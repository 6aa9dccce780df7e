/*
 * Merges a JSON batch of orders into the static order list shared by the orders screen, then
 * refreshes the adapter if one exists. The request code decides between appending and merging, as
 * the comment inside run describes.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class OrdersUpdateTask implements Runnable {

    final UserOrdersActivity activity;
    
    private final JSONObject json;

    private final int requestCode;

    OrdersUpdateTask(UserOrdersActivity activity, int requestCode, JSONObject json) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            // Request code 101 appends every parsed order. Any other code merges: an order with a
            // matching id is replaced in place, and an unmatched one is inserted at index 0.
            if (requestCode == 101) {
                UserOrdersActivity.orderList.addAll(UserOrdersActivity.parseOrders(json));
            } else {
                for (OrderInfo orderModel : UserOrdersActivity.parseOrders(json)) {
                    boolean isNewOrder = true;
                  
                    // The scan does not stop at the first match, so every entry with the same id
                    // is replaced. Example: list [A, B] with incoming B2 and then C gives [A, B2],
                    // then [C, A, B2].
                    for (int i = 0; i < UserOrdersActivity.orderList.size(); i++) {
                        if (UserOrdersActivity.orderList.get(i).getOrderId()
                                .equals(orderModel.getOrderId())) {
                            // 当上传过来的订单状态更新的话，替换旧的数据
                            UserOrdersActivity.orderList.remove(i);
                            // Removing and then inserting at i keeps the list length unchanged, so
                            // the loop index stays valid.
                            UserOrdersActivity.orderList.add(i, orderModel);
                            isNewOrder = false;
                        }
                    }
                    if (isNewOrder) {
                        UserOrdersActivity.orderList.add(0, orderModel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even when parseOrders threw, so the adapter redraws with whatever the list
        // holds.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
