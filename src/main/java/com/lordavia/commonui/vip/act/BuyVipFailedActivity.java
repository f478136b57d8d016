/*
 * Shows the payment-failure screen: the reason passed in the EXTRA_PAYRESULT_KEY extra is
 * formatted into pay_error_reason, a feedback link built from an HTML string resource opens
 * DiscountManager's feedback, and the close icon finishes the activity.
 */
package com.lordavia.commonui.vip.act;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.DiscountManager;
import com.lordavia.commonui.R;

/**
 * 付款失败界面
 */
public class BuyVipFailedActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Callers put the failure reason here as a String; a missing extra is handled like an empty
     * one.
     */
    public static final String EXTRA_PAYRESULT_KEY = "EXTRA_PAYRESULT";

    private TextView errorReasonView;

    private void initViews() {
        TextView tv = findViewById(R.id.feedback);
        // Html.fromHtml parses the markup held in the string resource before it is shown.
        tv.setText(Html.fromHtml(getString(R.string.buy_failed_error_msg)));
        tv.setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);

        TextView errorReasonTv = findViewById(R.id.pay_error_reason_tv);
        String payResult = getIntent().getStringExtra(EXTRA_PAYRESULT_KEY);
        // Null and empty extras both fall back to R.string.unknown.
        if (TextUtils.isEmpty(payResult)) {
            payResult = getString(R.string.unknown);
        }
        errorReasonTv.setText(getString(R.string.pay_error_reason, payResult));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_iv) {
            finish();
        } else if (v.getId() == R.id.feedback) {
            DiscountManager.tryShowFeedback(BuyVipFailedActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip_failed);
        initViews();
    }
}
