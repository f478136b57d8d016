/*
 * Offers VIP membership to logged-in users who are not VIP, at most once per 24 hours per user id.
 * show() checks the shared DiscountManager flag, checks that the context is a live Activity, and
 * checks the user's state. It then records the time under a user-specific key, opens the dialog
 * and sets the flag; dismissing clears the flag. One button opens BeComeVipActivity, and the other
 * only dismisses.
 */
package com.lordavia.commonui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.util.PrefsHelper;
import com.lordavia.commonui.DiscountManager;
import com.lordavia.commonui.R;
import com.lordavia.commonui.vip.act.BeComeVipActivity;

/**
 * 提示新用户领取vip的弹窗
 */

public class BuyVipTipDialog extends Dialog implements
        View.OnClickListener {


    /**
     * Kept because show() must test it as an Activity and onClick starts an activity from it.
     */
    private Context context;

    public BuyVipTipDialog(@NonNull Context context) {
        super(context, R.style.unstoppable_dialog);
        setContext(context);
        initViews();
        setOnDismissListener(di -> resetShowFlag(di));
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        setContentView(R.layout.dialog_buy_vip_tip);
        TextView tvTip = findViewById(R.id.get_vip_free);
        findViewById(R.id.next_time).setOnClickListener(this);
        findViewById(R.id.get_it_now).setOnClickListener(this);
        String content=context.getString(R.string.new_user);
        SpannableString ss = new SpannableString(content);
        //设置字体大小 true表示前面的字体大小单位为dip，false表示前面的字体大小单位为px
        ss.setSpan(new AbsoluteSizeSpan(13, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the full string, so the tip renders at 13dip in italics whatever text
        // size the layout sets.
        ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(ss);
    }

    private static void resetShowFlag(DialogInterface di) {
        DiscountManager.updateDialogShowing = false;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.get_it_now) {
            context.startActivity(new Intent(context, BeComeVipActivity.class));
            dismiss();
        } else if (id == R.id.next_time) {
            dismiss();
        }
    }

    @Override
    public void show() {
        if (DiscountManager.updateDialogShowing) {
            //说明已经有了弹窗，就不在弹了
            return;
        }

        // Only an Activity that is not destroyed hosts the dialog; any other context makes show()
        // return without showing.
        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isDestroyed()) {
            return;
        }

        User2 user = CommonApi.getInstance().getUser();

        if (user == null) {
            return;
        }

        //是否是 vip
        if (user.isVip()) {
            return;
        }

        //如果已经过期，且过期不超过3天，那么不显示
        if ((user.getValid_days() < 0) && (user.getValid_days() >= -3)) {
            // A valid_days of -1 to -3 returns here, which is the same range the expiry dialog
            // treats as recently expired. Values of 0 and above, and values below -3, continue.
            return;

        }


        //是否绑定手机
        if (TextUtils.isEmpty(user.getMobile())) {
            // An empty mobile returns here, so the offer reaches only users who have already bound
            // a number.
            return;
        }


        // The key is suffixed with the user id, so each account on the device has its own 24-hour
        // window.
        long lastStartFreeSeconds = PrefsHelper.getInstance().getLong("KEY_DIALOG_FREE_VIP_LAST_TIME" + CommonApi.getTokenProvider().getUserId());

        // Discount VIP users are excluded as well as logged-out ones.
        if (CommonApi.getTokenProvider().isLoggedIn() && !CommonApi.getInstance().isDiscountVip()) {
            if (System.currentTimeMillis() - lastStartFreeSeconds < 86400000L) {
                //不应该显示
                return;
            }

            PrefsHelper.getInstance().putLong("KEY_DIALOG_FREE_VIP_LAST_TIME" + CommonApi.getTokenProvider().getUserId(), System.currentTimeMillis());

            super.show();


            //设置为显示状态
            DiscountManager.updateDialogShowing = true;
        }

    }


}
