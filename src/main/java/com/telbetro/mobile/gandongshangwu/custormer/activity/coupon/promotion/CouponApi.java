/*
 * Builds and sends the promotion service's HTTP calls: creating a customer's promotion code,
 * validating a customer's cards, and binding a card code to a phone number. Each method appends a
 * path to currentServiceUrl, sends an uncached asynchronous request with a fixed company id, and
 * hands the response to its own callback class. Validate and bind results reach the caller as
 * Handler messages, while the code result is stored by its callback. Binding also shows a progress
 * dialog held in the static progressDialog; PromotionBindCallback dismisses it, and cancelling it
 * cancels the request.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.common.http.HttpRequest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

/**
 * 优惠券API
 */
public final class CouponApi extends ServiceConfig {

	/**
	 * Shared with PromotionBindCallback and DismissProgressRunnable; each bind overwrites it, so
	 * it refers only to the latest bind's dialog.
	 */
	static ProgressDialog progressDialog = null;

	/**
	 * 获取优惠码
	 *
	 * @param context
	 * @param customerId
	 */
	public static void requestCustomerCode(final Context context,
			String customerId) {

		// Unlike the other two methods, there is no network or empty-id check here, so the request
		// goes out with whatever id is given.
		StringBuffer buffer = new StringBuffer(currentServiceUrl);
		buffer.append("/promotion/customerCode/create");

		HttpRequest request = new CustomerHttpClient(context);
		request.setUrl(buffer.toString(), HttpMethod.POST);
		request.setCacheMode(CacheMode.NOCACHE);
		request.setAsync(true);
		request.addParam("customerId", customerId);
		request.addParam("companyId", "company_bj_gandong_ucc");
		request.setCallback(new PromotionCodeCallback(context));
		request.execute();
	}

	/**
	 * 验证优惠券信息
	 *
	 * @param context
	 * @param customerId
	 * @param handler
	 */
	public static void validatePromotionCard(final Context context,
			String customerId, final Handler handler) {

		if (AppUtils.isNetworkAvailable(context)) {

			// The network check runs first, so with no network the no-network toast shows even
			// when the id is empty.
			if (StringUtils.isEmpty(customerId)) {
				DialogHelper.showToast(context, "请绑定手机后重试");
				return;
			}

			StringBuffer buffer = new StringBuffer(currentServiceUrl);
			buffer.append("/promotion/validedPromotionCard/index");
			buffer.append("?companyId=company_bj_gandong_ucc");
			// The customer id is appended without encoding.
			buffer.append("&customerId=").append(customerId);

			HttpRequest request = new CustomerHttpClient(context);
			request.setUrl(buffer.toString(), HttpMethod.GET);
			request.setCacheMode(CacheMode.NOCACHE);
			request.setAsync(true);
			request.setCallback(new ValidateCardCallback(handler));
			request.execute();

		} else {
			DialogHelper.showToast(context, R.string.alert_no_net);
		}

	}

	/**
	 * 绑定优惠券 手机号码和优惠券号码
	 *
	 * @param context
	 * @param userPhone
	 * @param handler
	 */
	public static void bindPromotionCard(final Context context,
			String userPhone, String cardCode, final Handler handler) {

		if (AppUtils.isNetworkAvailable(context)) {

			// The phone is checked before the card code, so only the first missing field's toast
			// appears and nothing is sent.
			if (StringUtils.isEmpty(userPhone)) {
				DialogHelper.showToast(context, "请录入绑定的手机号");
				return;
			}

			if (StringUtils.isEmpty(cardCode)) {
				DialogHelper.showToast(context, "请录入优惠券号码");
				return;
			}

			StringBuffer buffer = new StringBuffer(currentServiceUrl);
			buffer.append("/promotion/bindCardCode/create");

			HttpRequest request = new CustomerHttpClient(context);
			request.setUrl(buffer.toString(), HttpMethod.POST);
			request.setCacheMode(CacheMode.NOCACHE);
			request.setAsync(true);
			request.addParam("userPhone", userPhone);
			request.addParam("cardCode", cardCode);
			request.addParam("companyId", "company_bj_gandong_ucc");

			progressDialog = DialogHelper.showProgressDialog(context,
					context.getString(R.string.progress_title_wait_please),
					"正在请求服务器。");

			// The cancel listener makes cancelling the dialog, by back press or an outside touch,
			// call request.cancel(); it is skipped if the helper returns no dialog.
			if (progressDialog != null) {
				progressDialog.setOnCancelListener(new CancelRequestListener(
						request));
			}

			request.setCallback(new PromotionBindCallback(handler));
			request.execute();

		} else {
			DialogHelper.showToast(context, R.string.alert_no_net);
		}

	}

}
