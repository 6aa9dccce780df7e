package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

/**
 * Ticks once a second while the activity is active; each wait stage lasts half of the configured
 * driver wait time.
 */
final class CountdownThread extends Thread {
	final OrderDetialActivity activity;

	CountdownThread(OrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (activity.active) {
			try {
				sleep(1000L);
			} catch (InterruptedException e) {
			}

			// A negative count means not started yet, so it is loaded from the user settings.
			if (activity.secondsLeft < 0) {
				activity.secondsLeft = activity.app.getUserInfo().getWaitTimeForDriverReceiveOrder() / 2;
			}

			if (activity.secondsLeft < 1) {
				// At zero the first stage starts the second one once; in the second stage 1004 is
				// sent on every tick until active is cleared.
				if (activity.countdownStage == 1) {
					activity.orderHandler.obtainMessage(1003).sendToTarget();
					activity.countdownStage += 1;
					activity.secondsLeft = activity.app.getUserInfo().getWaitTimeForDriverReceiveOrder() / 2;
				} else if (activity.countdownStage == 2) {
					activity.orderHandler.obtainMessage(1004).sendToTarget();
				}
			} else {
				activity.secondsLeft -= 1;
			}
			// The bar grows by barStep every tick, also after the count has reached zero. The handler
			// resets it at a new stage under the same lock, so neither change is lost.
			synchronized (activity.timerHandler) {
				activity.barHeight += activity.barStep;
			}
			activity.timerHandler.obtainMessage(0).sendToTarget();
		}
	}
}
