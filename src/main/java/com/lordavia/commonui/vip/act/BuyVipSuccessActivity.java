/*
 * Shows the payment-success screen. onCreate fills the views from cached state, with renew or
 * first-time text from CommonApi.isVip and an integral line when integralAmount is positive. Then,
 * for a logged-in user, it fetches the account from the server, saves it and rewrites the success
 * text, expiry date and subscription tip from the fresh data. onResume sends the integral amount
 * through IntegralManager at most once per instance, guarded by integralReported.
 */
package com.lordavia.commonui.vip.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.IntegralManager;
import com.lordavia.commonui.R;
import com.lordavia.commonui.feedback.NewFeedBackActivity;
import com.lordavia.commonui.util.DateTimeUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 付款成功界面
 */
public class BuyVipSuccessActivity extends CommonBaseActivity implements View.OnClickListener {

    public static final String EXTRA_BUY_MONTH_KEY = "EXTRA_BUY_MONTH";
    public static final String EXTRA_PRIVILEGES_KEY = "EXTRA_PRIVILEGES";
    public static final String EXTRA_BUY_STORAGE_KEY = "EXTRA_BUY_STORAGE";
    public static final String EXTRA_BUY_DAYS_KEY = "EXTRA_BUY_DAYS";

    private int integralAmount;

    private TextView successTipView;
    private TextView subscribeTipView;
    private TextView expireView;
    private TextView unusedView;
    /**
     * Set only after sendIntegral, so repeated onResume calls, such as returning from the feedback
     * screen, do not send again.
     */
    private boolean integralReported = false;
    private TextView integralView;

    private void readBuyMonthExtra() {
        getIntent().getIntExtra(EXTRA_BUY_MONTH_KEY, 0);
    }

    private String parseBuyStorage() {
        String storage = getIntent().getStringExtra(EXTRA_BUY_STORAGE_KEY);
        if (storage.contains("-")) {
            return storage.split("-")[0];
        }
        return storage;
    }

    private void initViews() {
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);
        successTipView = findViewById(R.id.vip_success_tip);
        subscribeTipView = findViewById(R.id.tip_2);
        expireView = findViewById(R.id.vip_expire);
        integralView = findViewById(R.id.send_integral_tv);
        if (CommonApi.getInstance().isVip()) {
            successTipView.setText(R.string.vip_renew_success);
        } else {
            successTipView.setText(R.string.vip_success);
        }
        // The integral line is filled only for a positive amount and only when the layout contains
        // that view.
        if (integralAmount > 0 && integralView != null) {
            integralView.setText(getString(R.string.integral_success_tip_desc, String.valueOf(integralAmount)));
        }
    }

    /**
     * 刷新VIP信息
     */
    private void refreshVipStatus() {
        // A logged-out user keeps the texts set in initViews and triggers no request.
        if (!CommonApi.getInstance().isLogin()) {
            return;
        }
        CommonApi.getInstance().fetchUser().subscribe(new Observer<ResponseResult<User2>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.debug("SuperActivity getUser onSubscribe.");
            }

            @Override
            public void onNext(ResponseResult<User2> result) {
                if (result.getCode() == 0) {
                    // The old user is read before saveUser replaces it, so renew or first-time is
                    // decided by the VIP state before this refresh; a non-zero code leaves all
                    // views as initViews set them.
                    User2 oldUser = CommonApi.getInstance().getUser();
                    User2 freshUser = result.getData();
                    CommonApi.getInstance().saveUser(freshUser);
                    if (oldUser != null && oldUser.isVip()) {
                        successTipView.setText(R.string.vip_renew_success);
                    } else {
                        successTipView.setText(R.string.vip_success);
                    }
                    int expireDays = freshUser.getValid_days();
                    String expireDay;
                    // A negative valid_days, or a date that parseDateToDay turns into an empty
                    // string, both lead to the permanent-expiry branch below.
                    if (expireDays >= 0) {
                        expireDay = DateTimeUtils.parseDateToDay(freshUser.getExpired_at());
                    } else {
                        expireDay = "";
                    }
                    if (!TextUtils.isEmpty(expireDay)) {
                        expireView.setText(getString(R.string.vip_expire_time, expireDay));
                        subscribeTipView.setVisibility(View.VISIBLE);
                        // The bit worth 1 set and the bit worth 2 clear picks tip_3: a status of 1
                        // gives tip_3, while 3 or 0 gives tip_2.
                        if ((freshUser.getSubscribe_status() & 1) != 0 && (freshUser.getSubscribe_status() & 2) == 0) {
                            subscribeTipView.setText(R.string.vip_success_tip_3);
                        } else {
                            subscribeTipView.setText(R.string.vip_success_tip_2);
                        }
                    } else {
                        // Without a date the subscription tip is hidden entirely.
                        expireView.setText(R.string.vip_permanent_expire);
                        subscribeTipView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onComplete() {
                LogUtils.debug("SuperActivity getUser onSubscribe.");
            }

            @Override
            public void onError(Throwable e) {
                // Finishes only when isActivityValid reports this activity as no longer valid;
                // otherwise the screen stays with its initial texts.
                if (!isActivityValid(BuyVipSuccessActivity.this)) {
                    finish();
                }
                LogUtils.warn("SuperActivity getUser onError.", e);
            }
        });
    }

    private void reportIntegral() {
        if (integralReported) {
            return;
        }
        // Zero or negative amounts send nothing and leave the flag clear.
        if (integralAmount <= 0) {
            return;
        }
        IntegralManager.getInstance().sendIntegral(String.valueOf(integralAmount));
        integralReported = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_iv) {
            finish();
        } else if (v.getId() == R.id.feedback) {
            Intent intent = new Intent(BuyVipSuccessActivity.this, NewFeedBackActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, which looks up views, and initViews before
        // refreshVipStatus, whose callback writes to the fields initViews assigns.
        setContentView(R.layout.activity_buy_vip_success);
        readBuyMonthExtra();
        initViews();
        refreshVipStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportIntegral();
    }

}
