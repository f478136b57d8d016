package com.lordavia.commonui.vip.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lordavia.commonapi.ApiRepository;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.entiy.VipPrice;
import com.lordavia.commonapi.entiy.VipProducts;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.R;
import com.lordavia.commonui.util.DateTimeUtils;
import com.lordavia.commonui.vip.adapter.VipPriceAdapter;
import com.lordavia.opensdk.core.pay.PayManager;
import com.lordavia.opensdk.core.pay.PayManagerImpl;
import com.lordavia.opensdk.core.pay.PayRequest;
import com.lordavia.opensdk.core.pay.dto.PayResult;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import java.util.Locale;

import app.ui.binding.ActivityBecomeVipBinding;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 开通会员: lists the VIP products (vips/products) and buys the chosen one through the pay
 * manager's order check, which offers the registered pay channels, creates the server order and
 * asks the server for the result. Being VIP is never decided here: after a paid result the
 * account is fetched again and the server's answer is shown.
 * <p>
 * Callers: the unlock, points and tip dialogs, and the discount offer, which adds
 * EXTRA_DISCOUNT (true). Discounted products come from the server as promotions, which the price
 * list selects first, so the extra changes nothing on this page.
 */
public class BeComeVipActivity extends CommonBaseActivity implements View.OnClickListener {

    private ActivityBecomeVipBinding binding;
    private VipPriceAdapter priceAdapter;
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBecomeVipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.closeIv.setOnClickListener(this);
        binding.vipAgreement.setOnClickListener(this);
        binding.buy.setOnClickListener(this);
        // Nothing to buy until the products arrive.
        binding.buy.setEnabled(false);

        priceAdapter = new VipPriceAdapter(this);
        priceAdapter.setOnPriceSelectedListener(new VipPriceAdapter.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(VipPrice selectedPrice) {
                showSelectedPrice(selectedPrice);
            }
        });
        binding.priceRl.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.priceRl.setAdapter(priceAdapter);

        showUser();
        loadProducts();
    }

    @Override
    protected void onDestroy() {
        requests.clear();
        super.onDestroy();
    }

    /**
     * The signed-in user and how long the VIP lasts; "always" in expired_at is a permanent VIP.
     */
    private void showUser() {
        User2 user = CommonApi.getTokenProvider() == null ? null : CommonApi.getTokenProvider().getUser();
        if (user == null) {
            binding.userName.setText(R.string.login_not);
            binding.currentVipExpire.setVisibility(View.GONE);
            return;
        }
        binding.userName.setText(user.getE_name());
        if (!user.isVip()) {
            binding.currentVipExpire.setVisibility(View.GONE);
            return;
        }
        String expiredAt = user.getExpired_at();
        if (expiredAt != null && expiredAt.contains("always")) {
            binding.currentVipExpire.setText(R.string.vip_permanent_expire);
        } else {
            binding.currentVipExpire.setText(getString(R.string.vip_expire_time, DateTimeUtils.parseDateToDay(expiredAt)));
        }
        binding.currentVipExpire.setVisibility(View.VISIBLE);
        binding.buy.setText(R.string.renew_vip);
    }

    /**
     * Any failure, an empty list included, leaves the list hidden and shows noDataTip.
     */
    private void loadProducts() {
        ApiRepository api = CommonApi.getApi();
        if (api == null) {
            showNoData();
            return;
        }
        // 0: the domestic price list; no discount commodity is asked for.
        api.fetchVipProducts(0, null).subscribe(new Observer<ResponseResult<VipProducts>>() {
            @Override
            public void onSubscribe(Disposable d) {
                requests.add(d);
            }

            @Override
            public void onNext(ResponseResult<VipProducts> result) {
                if (destroyed) {
                    return;
                }
                if (result.getCode() != 0 || result.getData() == null
                        || result.getData().getProducts() == null || result.getData().getProducts().isEmpty()) {
                    showNoData();
                    return;
                }
                binding.noDataTip.setVisibility(View.GONE);
                binding.priceRl.setVisibility(View.VISIBLE);
                priceAdapter.setPrices(result.getData().getProducts());
                showSelectedPrice(priceAdapter.getSelectedPrice());
                binding.buy.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.warn("BeComeVipActivity products onError.", e);
                if (!destroyed) {
                    showNoData();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showNoData() {
        binding.priceRl.setVisibility(View.GONE);
        binding.noDataTip.setVisibility(View.VISIBLE);
        binding.buy.setEnabled(false);
    }

    /**
     * Prices are in cents unless the server sends a formatted showPrice.
     */
    private void showSelectedPrice(VipPrice price) {
        binding.tvNowPriceName.setText(price.getName());
        if (!TextUtils.isEmpty(price.getShowPrice())) {
            binding.nowPriceUnit.setText(price.getShowUnit());
            binding.nowPrice.setText(price.getShowPrice());
        } else {
            binding.nowPriceUnit.setText(R.string.currency_unit);
            binding.nowPrice.setText(String.format(Locale.getDefault(), "%.2f", price.getPrice() / 100f));
        }
    }

    /**
     * Checks run in order: agreement, a product, a signed-in user (the order belongs to the
     * account), then at least one registered pay channel; the order check throws without one.
     */
    private void buy() {
        if (!binding.checkAgree.isChecked()) {
            Toast.makeText(this, R.string.vip_agree_first, Toast.LENGTH_SHORT).show();
            return;
        }
        VipPrice price = priceAdapter.getSelectedPrice();
        if (price == null) {
            return;
        }
        if (!checkLogin(this)) {
            Toast.makeText(this, R.string.please_log_in, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasPayChannel()) {
            Toast.makeText(this, R.string.not_init_paymode, Toast.LENGTH_LONG).show();
            return;
        }
        String userId = CommonApi.getTokenProvider().getUser().getId();
        PayManagerImpl.getInstance().startOrderCheck(this, new PayManagerImpl.PayResultCallback() {
            @Override
            public void onResult(PayResult payResult) {
                onPayResult(payResult);
            }
        }, price.getId(), userId, PayManager.PayType.PURCHASE);
    }

    private boolean hasPayChannel() {
        for (PayRequest.PayChannel channel : PayRequest.PayChannel.values()) {
            if (PayManagerImpl.getInstance().hasPayMode(channel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A paid result only means the server confirmed the order: the success screen fetches the
     * account and shows the VIP the server sends back; any other result shows the failed screen
     * with its reason.
     */
    private void onPayResult(PayResult payResult) {
        if (destroyed) {
            return;
        }
        if (payResult.getStatus() != PayResult.PayResultStatus.SUCCESS) {
            String reason = TextUtils.isEmpty(payResult.getExtra()) ? String.valueOf(payResult.getCode()) : payResult.getExtra();
            startActivity(new Intent(this, BuyVipFailedActivity.class).putExtra(BuyVipFailedActivity.EXTRA_PAYRESULT_KEY, reason));
            return;
        }
        startActivity(new Intent(this, BuyVipSuccessActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_iv) {
            finish();
        } else if (v.getId() == R.id.vip_agreement) {
            WebViewActivity.openUserAgreement(this, getString(R.string.udc_user_agreement_url), getString(R.string.user_agreement));
        } else if (v.getId() == R.id.buy) {
            buy();
        }
    }
}
