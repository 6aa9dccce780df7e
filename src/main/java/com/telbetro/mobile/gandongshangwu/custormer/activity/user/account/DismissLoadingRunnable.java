/*
 * Dismisses the shared UserApi.waitDialog; ModeCallback posts it through its handler so the
 * dismissal runs on that handler's thread.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

final class DismissLoadingRunnable implements Runnable {
    final ModeCallback owner;

    DismissLoadingRunnable(ModeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UserApi.waitDialog.dismiss();
    }
}
