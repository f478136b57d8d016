/*
 * Shows a full-screen discount dialog that cannot be cancelled, built from a Discount object, with
 * an optional expiry countdown that closes it when time runs out. The constructor supplies the
 * activity, the discount, the remaining milliseconds and a timing tag. show() adds the fragment
 * and sets DiscountManager.updateDialogShowing, and onDestroy clears it. Tapping the image opens a
 * web page, sends a logged-out user to login, or opens the VIP screen. After login, the registered
 * receiver refetches the discount, which restarts the countdown and broadcasts the new remaining
 * time.
 */
package com.lordavia.commonui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.ConfigAPi;
import com.lordavia.commonapi.entiy.Discount;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.util.CurrentUserBroadcast;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.PrefsHelper;
import com.lordavia.commonui.R;
import com.lordavia.commonui.account.act.LoginActivity;
import com.lordavia.commonui.DiscountManager;
import com.lordavia.commonui.util.DateTimeUtils;
import com.lordavia.commonui.vip.act.BeComeVipActivity;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 优惠活动对话框
 */
public class DiscountDialogFragment extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    private Discount discount;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left until the discount expires, as given to the constructor; zero or less
     * means initViews starts no countdown.
     */
    private long countDown;
    private TextView countDownView;
    private OnDismissListener dismissListener;
    private String timing;
    /**
     * Set when an image tap sends a logged-out user to login. The receiver refetches only while
     * this is true and clears it when it does.
     */
    private boolean waitingForLogin;
    /**
     * Subscription of the post-login refetch, kept so that onDestroy can dispose it.
     */
    private Disposable discountRequest;
    /**
     * Action of the broadcast sent when a refetch yields a future expiry; EXTRA_COUNTDOWN carries
     * the remaining milliseconds as a long.
     */
    public static final String ACTION_UPDATE_COUNTDOWN = "ACTION_UPDATE_COUNTDOWN";
    public static final String EXTRA_COUNTDOWN = "EXTRA_COUNTDOWN";


    /**
     * 启动倒计时
     *
     * @param countDown  倒计时长
     * @param countdown  倒计时视图
     */
    private void startCountDown(long countDown, TextView countdown) {
        // A length of zero or less starts nothing and leaves any running timer in place. Otherwise
        // the old timer is cancelled first, so only one timer updates the view. For example,
        // 90,500 ms ticks roughly every 1000 ms until it finishes.
        if (countDown > 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new CountDownTimer(countDown, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    countdown.setText(getContext().getString(R.string.countdown, DateTimeUtils.formatElapsedTime(millisUntilFinished)));
                }

                @Override
                public void onFinish() {
                    // On expiry the countdown text is hidden and the reference is cleared, so
                    // onDestroy has nothing to cancel. The dialog then closes, even though it
                    // otherwise cannot be cancelled.
                    countdown.setVisibility(View.GONE);
                    countDownTimer = null;
                    dismissAllowingStateLoss();
                }
            }.start();
        }
    }

    private void setData(Activity activity, Discount discount) {
        this.activity = activity;
        this.discount = discount;


    }

    /**
     * Version 1 shows only the event image and returns before the countdown is started. Versions up
     * to 2, including 0 and negatives, show the image plus an optional button image. A null event
     * fills the text layout instead.
     */
    private void initViews(View view) {
        // A null discount, as after the no-arg constructor, closes the dialog before any view is
        // touched.
        if (discount == null) {
            dismissAllowingStateLoss();
            return;
        }


        view.findViewById(R.id.next_time).setOnClickListener(this);
        ImageView bg = view.findViewById(R.id.bg);
        LinearLayout toVipLayout = view.findViewById(R.id.to_vip);
        bg.setOnClickListener(this);
        View close = view.findViewById(R.id.close);
        // The close button is optional in the layout, while next_time and bg must exist.
        if (close != null)
            close.setOnClickListener(this);
        // Looked up before any early return, so fetchDiscount can pass it to startCountDown for
        // every event version.
        countDownView = view.findViewById(R.id.count_down);

        if (discount.getEvent() != null && discount.getEvent().getEvent_version() == 1) {
            if (!TextUtils.isEmpty(discount.getEvent().getImgUrl())) {
                Glide.with(activity).load(discount.getEvent().getImgUrl()).into(bg);
            }

            // Version 1 shows only the image. The title, prices, benefits and VIP button are
            // hidden, and returning here means no pulse and no countdown.
            view.findViewById(R.id.title_discount).setVisibility(View.GONE);
            view.findViewById(R.id.reduce_price).setVisibility(View.GONE);
            view.findViewById(R.id.ll_equity).setVisibility(View.GONE);//权益
            view.findViewById(R.id.to_vip).setVisibility(View.GONE);
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
            view.findViewById(R.id.title_original).setVisibility(View.GONE);
            return;
        } else if (discount.getEvent() != null && discount.getEvent().getEvent_version() <= 2) {
            if (!TextUtils.isEmpty(discount.getEvent().getImgUrl())) {
                Glide.with(activity).load(discount.getEvent().getImgUrl()).into(bg);
            }

            // A button image, when given, replaces the VIP button background and hides both button
            // labels, and the pulse starts only once that image has loaded. Without a button
            // image, the text button pulses at once.
            if (!TextUtils.isEmpty(discount.getEvent().getBtnUrl())) {
                Glide.with(activity).load(discount.getEvent().getBtnUrl()).into(new CustomTarget<Drawable>() {
                                                                                    @Override
                                                                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                                                        toVipLayout.setBackground(resource);
                                                                                        view.findViewById(R.id.tv_to_vip).setVisibility(View.GONE);
                                                                                        view.findViewById(R.id.tv_to_vip_price).setVisibility(View.GONE);
                                                                                        startPulseAnimation(toVipLayout);
                                                                                    }

                                                                                    @Override
                                                                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                                                                    }
                                                                                }
                );
            } else {

                startPulseAnimation(toVipLayout);
            }
        } else {
            // Reached for versions above 2 and for a null event. fillEventContent returns at once
            // when the event or its content is null, leaving the layout's own text.
            fillEventContent(view);
            startPulseAnimation(toVipLayout);
        }


        if (this.countDown > 0) {
            countDownView.setVisibility(View.VISIBLE);
            startCountDown(countDown, countDownView);
        }
    }

    private void startPulseAnimation(View view) {
        // Scales between full size and 70% around the view's centre. With REVERSE, each 600 ms leg
        // changes direction, so one shrink-and-grow cycle takes 1200 ms and repeats without end.
        Animation anim = new ScaleAnimation(
                1.0f, 0.7f, 1.0f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(600); // 缩放时间
        anim.setRepeatCount(Animation.INFINITE); // 无限重复
        anim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(anim);
    }

    private void fillEventContent(View view) {
        // Nothing is filled unless the event and its content exist. The equity array must be
        // non-null, and only its first two entries are shown.
        if (discount == null || discount.getEvent() == null || discount.getEvent().getEventContent() == null) return;
        TextView title = view.findViewById(R.id.tv_title);
        TextView original_price = view.findViewById(R.id.tv_original);
        TextView product_original = view.findViewById(R.id.product_original);
        TextView discount_price = view.findViewById(R.id.tv_discount);
        TextView product_discount = view.findViewById(R.id.product_discount);
        TextView tv_equity1 = view.findViewById(R.id.tv_equity1);
        TextView tv_equity2 = view.findViewById(R.id.tv_equity2);
        TextView tv_to_vip_price = view.findViewById(R.id.tv_to_vip_price);

        Discount.EventContent eventContent = discount.getEvent().getEventContent();
        float price = eventContent.getOriginal_price();
        float discount_p = eventContent.getDiscount_price();

        title.setText(eventContent.getTitle());
        // Prices get two decimals after the currency-unit string; for example, 128 becomes the
        // unit followed by "128.00". The VIP button repeats the discounted price.
        original_price.setText(getString(R.string.currency_unit) + String.format("%.2f", price));
        discount_price.setText(getString(R.string.currency_unit) + String.format("%.2f", discount_p));
        product_original.setText(eventContent.getProduct_name());
        product_discount.setText(eventContent.getProduct_name());

        if (eventContent.getEquity().length >= 1) {
            tv_equity1.setText(eventContent.getEquity()[0]);
        }
        if (eventContent.getEquity().length >= 2) {
            tv_equity2.setText(eventContent.getEquity()[1]);
        }

        tv_to_vip_price.setText(getString(R.string.currency_unit) + String.format("%.2f", discount_p));

        ImageView reduce_price = view.findViewById(R.id.reduce_price);
        // The saving is rounded to whole units to pick a badge. For example, 128.0 minus 38.0
        // gives 90 and discount_90, and 129.99 minus 79.99 rounds to 50. Any saving other than 40
        // to 90 in steps of ten leaves the layout's default image.
        switch (Math.round(price - discount_p)) {
            case 90:
                reduce_price.setImageResource(R.drawable.discount_90);
                break;
            case 80:
                reduce_price.setImageResource(R.drawable.discount_80);
                break;
            case 70:
                reduce_price.setImageResource(R.drawable.discount_70);
                break;
            case 60:
                reduce_price.setImageResource(R.drawable.discount_60);
                break;
            case 50:
                reduce_price.setImageResource(R.drawable.discount_50);
                break;
            case 40:
                reduce_price.setImageResource(R.drawable.discount_40);
                break;

        }
    }

    private void fetchDiscount() {
        // The locally stored expiry is zeroed on every call, whether or not the request below is
        // made.
        PrefsHelper.getInstance().putLong("KEY_LOCAL_DISCOUNT_EXPIRE", 0);
        String expured_at = CommonApi.getTokenProvider().getUser().getExpired_at();
        // A user whose expiry text contains "always" gets no discount: the dialog closes, a
        // hide-countdown broadcast is sent, and no request is made. The user object must be
        // non-null here.
        if (expured_at != null && expured_at.contains("always")) {
            dismissAllowingStateLoss();
            CurrentUserBroadcast.sendIntent(new Intent("ACTION_HIDDEN_COUNT_DOWN_VIEW"));
            return;
        }
        ConfigAPi configAPi = new ConfigAPi(activity);
        // Requests the discount for the login entry point. Errors and completion are ignored, so a
        // failed request leaves the current discount and timer as they were.
        configAPi.getDiscount("ENTRY_LOGIN").subscribe(new Observer<ResponseResult<Discount>>() {
            @Override
            public void onSubscribe(Disposable d) {
                discountRequest = d;
            }

            @Override
            public void onNext(ResponseResult<Discount> result) {
                // A response with no data changes nothing. Otherwise the new discount is
                // timestamped, replaces the field, and is cached at the DiscountManager path
                // before the countdown is recomputed.
                if (result.getData() != null) {
                    Discount remoteDiscount = result.getData();
                    remoteDiscount.setLastGetTime(System.currentTimeMillis());
                    discount = remoteDiscount;
                    FileUtils.saveObjectToFile(remoteDiscount, DiscountManager.getDiscountCachePath());
                    long currentTime = System.currentTimeMillis();
                    // Remaining time is the absolute expiry minus now. For example, an expiry
                    // 3,600,000 ms ahead restarts the timer at one hour and broadcasts that value.
                    // An expiry already in the past neither restarts the timer nor broadcasts.
                    long countDown = remoteDiscount.getExpireDate() - currentTime;
                    if (countDown > 0) {
                        startCountDown(countDown, countDownView);
                        Intent intent = new Intent(ACTION_UPDATE_COUNTDOWN);
                        intent.putExtra(EXTRA_COUNTDOWN, countDown);
                        CurrentUserBroadcast.sendIntent(intent);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The listener fires from onDestroy, not from the dialog's dismiss callback.
     */
    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public int getTheme() {
        return R.style.unstoppable_dialog;
    }

    @Override
    public void onClick(View v) {
        // The discount is non-null here, because initViews closes the dialog otherwise. A web URL
        // takes precedence over everything else, even for logged-out users, and the prefix "http"
        // also matches https.
        if (v.getId() == R.id.bg) {
            if (discount.getEvent() != null && !TextUtils.isEmpty(discount.getEvent().getOpenUrl())) {
                if (discount.getEvent().getOpenUrl().startsWith("http")) {

                    dismissAllowingStateLoss();
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("EXTRA_URL", discount.getEvent().getOpenUrl());
                    activity.startActivity(intent);
                    return;
                }
            }
            // The dialog stays open while the user logs in, so the receiver can refetch for the
            // new account. The discount flag and timing tag are passed on to the login screen.
            if (!CommonApi.getTokenProvider().isLogin()) {
                waitingForLogin = true;
                // 启动登录页面
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("EXTRA_DISCOUNT", true);
                intent.putExtra("EXTRA_TIMING", timing);
                activity.startActivity(intent);
                return;
            }
            // When the host is already the VIP screen, no second copy is started, but the dialog
            // still closes.
            if (!(activity instanceof BeComeVipActivity)) {
                Intent intent = new Intent(activity, BeComeVipActivity.class);
                intent.putExtra("EXTRA_DISCOUNT", true);
                activity.startActivity(intent);
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.next_time || v.getId() == R.id.close) {//下次再说
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Together with setCancelable(false) in onCreateView, this means neither outside taps nor
        // back close the dialog. Only the buttons, the image paths and the timer close it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_discounts, container, false);
        // 注册登录结果广播接收器（在 onDestroyView 中解除）
        CurrentUserBroadcast.register(userChangeReceiver);
        initViews(view);
        setCancelable(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refetch and the timer are stopped first so neither fires into a destroyed fragment.
        // The listener runs and the showing flag is cleared on every destroy, pairing with the
        // flag set in show().
        if (discountRequest != null) {
            discountRequest.dispose();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (dismissListener != null) dismissListener.onDismiss();
        DiscountManager.updateDialogShowing = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CurrentUserBroadcast.unregister(userChangeReceiver);

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER); // 设置 Dialog 在屏幕居中显示
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT); // 设置 Dialog 的宽度和高度为全屏

            }
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Used when the framework recreates the fragment. With no discount set, initViews dismisses it
     * right away.
     */
    public DiscountDialogFragment() {

    }

    public DiscountDialogFragment(@NonNull Activity activity, Discount discount, long countDown, String timing) {
        this.countDown = countDown;
        this.timing = timing;
        setData(activity, discount);

    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // With no discount, the fragment is never added and the showing flag is left unchanged.
        // Committing with state loss lets the dialog be shown even after the host has saved its
        // state.
        if (discount == null)
            return;
        DiscountManager.updateDialogShowing = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    // 定义广播接收器，用于处理登录结果
    private final BroadcastReceiver userChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1. Only type 1, with a pending login and a logged-in user
            // whose id is non-empty, triggers the refetch. The flag is cleared first, so a
            // repeated broadcast does not fetch again.
            int notice = intent.getIntExtra("EXTRA_USER_CHANGE_TYPE", -1);
            if (notice == 1 && waitingForLogin) {
                if (CommonApi.getTokenProvider().isLogin() && !TextUtils.isEmpty(CommonApi.getTokenProvider().getUser().getId())) {
                    waitingForLogin = false;
                    // 重新获取优惠活动数据
                    fetchDiscount();
                }
            }
        }
    };
}
