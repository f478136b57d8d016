package com.lordavia.opensdk.core.pay.ui;

import android.app.Dialog;
import android.content.Context;

import com.lordavia.opensdk.core.R;

/**
 * Describe: 支付处理中提示框, shown while an order is being checked.
 */
public class PayProgressDialog extends Dialog {

	public PayProgressDialog(Context context) {
		super(context);
		setContentView(R.layout.pay_progress_layout);
	}
}
