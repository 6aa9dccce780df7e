/*
 * Lets the user rate an order and write a comment, then posts both to the driver evaluation
 * endpoint. onCreate reads the order from the order_info intent extra. The radio group sets
 * evaluateLevel, and the top bar's right button submits. Submission checks the network, non-empty
 * text and a 140-character limit. It then builds an authenticated, uncached POST whose reply goes
 * to EvaluateCallback, and the progress dialog can be cancelled through EvaluateCancelListener.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telbetro.mobile.common.http.CacheMode;
import com.telbetro.mobile.common.http.HttpMethod;
import com.telbetro.mobile.common.http.HttpRequest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.http.CustomerHttpClient;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.OrderInfo;
import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.ServiceConfig;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.stats.mobile.analytics.agent.PageStatistics;

public class OrderEvaluateActivity extends AbstractBaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	
	private BaseTopBar topBar;
	ProgressDialog progressDialog;
	private RadioGroup ratingGroup;
	EditText contentEdit;
	TextView wordCountView;
	OrderInfo orderInfo;
	/**
	 * Starts at 5, so a submit without touching the radio group sends the highest of the three
	 * levels offered.
	 */
	private int evaluateLevel = 5;
	/**
	 * Given this activity, so it can reach the package-visible contentEdit and wordCountView.
	 * initViews attaches it to the content field.
	 */
	private TextWatcher textWatcher = new EvaluateTextWatcher(this);

	@Override
	protected final int getLayoutId() {
		return R.layout.order_evaluate;
	}

	@Override
	protected final void initViews() {
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle("");
		topBar.getRightButton().setText("");
		ratingGroup = (RadioGroup) findViewById(R.id.rg_evaluate);
		contentEdit = (EditText) findViewById(R.id.et_evaluate_content);
		wordCountView = (TextView) findViewById(R.id.tv_now_num);
		contentEdit.addTextChangedListener(textWatcher);
	}

	@Override
	protected final void initData() {
		topBar.setRightClickListener(this);
		ratingGroup.setOnCheckedChangeListener(this);
	}

	protected final void initListeners() {
		// Installs EvaluateHandler as the inherited handler field.
		handler = new EvaluateHandler(this);
	}

	/**
	 * Maps the three radio buttons to levels 5, 3 and 1. Any other id leaves the current level
	 * unchanged.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tb_manyi:
			evaluateLevel = 5;
			break;
		case R.id.tb_yiban:
			evaluateLevel = 3;
			break;
		case R.id.tb_jiaocha:
			evaluateLevel = 1;
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			// Each failed check shows a toast and breaks out before a dialog is shown or a request
			// is built.
			if (!AppUtils.isNetworkAvailable(this)) {
				DialogHelper.showToast(this, R.string.alert_no_net);
				break;
			}

			if (StringUtils.isEmpty(contentEdit.getText().toString())) {
				DialogHelper.showToast(this, "");
				break;
			}
			// Length is counted in Java chars, so 140 characters pass and 141 are rejected.
			if (contentEdit.getText().toString().length() > 140) {
				DialogHelper.showToast(this, "");
				break;
			}
			// The text is stored on orderInfo first, and the evaluateContent parameter is read
			// back from there.
			orderInfo.setEvaluateContent(contentEdit.getText().toString());
			progressDialog = DialogHelper.showProgressDialog(this, getString(R.string.progress_title_wait_please),
					getString(R.string.progress_content_checking));
			// The endpoint is the configured service root followed by /u/driverevaluation/create.
			StringBuilder url = new StringBuilder(ServiceConfig.currentServiceUrl);
			url.append("/u/driverevaluation/create");
			final HttpRequest request = new CustomerHttpClient(this);
			request.setUrl(url.toString(), HttpMethod.POST);
			request.setCacheMode(CacheMode.NOCACHE);
			request.setAuthRequired(true);
			// userId comes from the application's logged-in user, while the evaluator phone comes
			// from the order itself.
			request.addParam("userId", ((YunApplication) getApplication()).getUserInfo().getUserId());
			request.addParam("orderId", orderInfo.getOrderId());
			request.addParam("evaluatorPhone", orderInfo.getUserPhone());
			request.addParam("evaluateLevel", evaluateLevel + "");
			request.addParam("evaluateContent", orderInfo.getEvaluateContent());
			// The cancel listener is given the request object, so cancelling the progress dialog
			// can act on the call in flight.
			progressDialog.setOnCancelListener(new EvaluateCancelListener(this, request));
			request.setCallback(new EvaluateCallback(this));
			request.execute();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// orderInfo is used only when submitting, so reading it after super.onCreate is early
			// enough.
			orderInfo = (OrderInfo) getIntent().getSerializableExtra("order_info");
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Page statistics are reported on every pause and every resume.
		PageStatistics.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.onResume(this);
	}

}
