/*
 * Dismisses the shared UserApi.waitDialog when run; UserIdCallback creates it, passing itself as
 * owner.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

final class DismissProgressRunnable implements Runnable {
    final UserIdCallback owner;

    DismissProgressRunnable(UserIdCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UserApi.waitDialog.dismiss();
    }
}
