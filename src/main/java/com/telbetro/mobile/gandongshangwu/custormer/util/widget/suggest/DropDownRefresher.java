/*
 * Runnable that calls SuggestView.resetDropDownState; showDropDown posts it so the reset runs
 * again on a later pass of the UI thread.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

final class DropDownRefresher implements Runnable {

	final SuggestView owner;

	/**
	 * 恢复带输入法的列表的状态
	 */
	@Override
	public final void run() {
		owner.resetDropDownState();
	}

	DropDownRefresher(SuggestView suggestview) {
		owner = suggestview;
	}
}
