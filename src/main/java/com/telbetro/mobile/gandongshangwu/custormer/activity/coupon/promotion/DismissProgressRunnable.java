/*
 * Dismisses the static CouponApi progress dialog when run; PromotionBindCallback posts it through
 * the caller's handler after a bind response.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion;

/**
 * @ClassName: DismissProgressRunnable
 */
final class DismissProgressRunnable implements Runnable {

	final PromotionBindCallback owner;

	DismissProgressRunnable(PromotionBindCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CouponApi.progressDialog.dismiss();
	}

}
