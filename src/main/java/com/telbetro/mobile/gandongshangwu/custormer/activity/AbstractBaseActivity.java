package com.telbetro.mobile.gandongshangwu.custormer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * AbstractBaseActivity，界面的基类：加载布局，依次初始化控件、数据和监听。
 */
public abstract class AbstractBaseActivity extends Activity {

	/**
	 * 界面的消息处理，由子类在initListeners中设置；其它包里的回调也向它发送消息
	 */
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initListeners runs last, so handler is still null during initViews and initData.
		setContentView(getLayoutId());
		initViews();
		initData();
		initListeners();
	}

	/**
	 * @return 界面布局的资源id
	 */
	protected abstract int getLayoutId();

	/**
	 * 查找控件
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 设置监听
	 */
	protected abstract void initListeners();
}
