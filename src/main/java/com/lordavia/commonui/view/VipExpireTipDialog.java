/*
 * Reminds users to renew when they are VIP with at most seven valid days left, or when valid_days
 * is -1 to -3. show() filters out cases in turn and fills the two text views. It then throttles
 * each reminder kind with its own per-user timestamp before opening the dialog and setting the
 * shared DiscountManager flag, which the dismiss listener clears. The text views are filled before
 * the throttle check, so they change even on calls that end without showing.
 */
package com.lordavia.commonui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.util.PrefsHelper;
import com.lordavia.commonui.DiscountManager;
import com.lordavia.commonui.R;
import com.lordavia.commonui.util.DateTimeUtils;
import com.lordavia.commonui.vip.act.BeComeVipActivity;

/**
 * 提示vip即将过期或已经过期的弹窗
 */

public class VipExpireTipDialog extends Dialog implements
        View.OnClickListener {


    private Context context;
    private TextView expireTimeView;
    private TextView expireAtView;

    public VipExpireTipDialog(@NonNull Context context) {
        super(context, R.style.unstoppable_dialog);
        setContext(context);
        initViews();
        setOnDismissListener(di -> resetShowFlag(di));
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        setContentView(R.layout.dialog_vip_expire_tip);
        expireTimeView = findViewById(R.id.tip_expire_time);
        expireAtView = findViewById(R.id.vip_expire_at);
        findViewById(R.id.buy_now).setOnClickListener(this);
        findViewById(R.id.next_time).setOnClickListener(this);

    }

    private static void resetShowFlag(DialogInterface di) {
        DiscountManager.updateDialogShowing = false;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buy_now) {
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

        //订阅过用户
        if (CommonApi.getTokenProvider().isVipActive() && user.getSubscribe_status() == 1) {
            // Users are skipped here only when VIP is active and subscribe_status is 1 together;
            // either condition alone lets the checks continue.
            return;
        }

        //永久会员不显示
        String expireTime = CommonApi.getInstance().getUser().getExpired_at();

        if (!TextUtils.isEmpty(expireTime) && expireTime.equals("always")) {
            return;
        }

        // Only a value containing 'T' is passed to DateTimeUtils.parseDateToDay; otherwise the
        // expiry text view keeps what it held.
        if (!TextUtils.isEmpty(expireTime) && expireTime.contains("T")) {
            String forDialogExpireTip = DateTimeUtils.parseDateToDay(expireTime);
            //设置dialog的时间
            expireTimeView.setText(context.getString(R.string.vip_expire, forDialogExpireTip));
        }


        //七天内将要过期，进行提醒
        if (user.isVip() && (user.getValid_days() <= 7)) {
            String daysTip;
            // valid_days 0 uses the today string; 5 formats day_after with "5".
            if (user.getValid_days() == 0) {
                daysTip = context.getString(R.string.today);
            } else {
                daysTip = context.getString(R.string.day_after, String.valueOf(user.getValid_days()));
            }

            String content = context.getString(R.string.vip_expire_renew_tip, daysTip);
            SpannableString ss = new SpannableString(content);
            //设置字体大小 true表示前面的字体大小单位为dip，false表示前面的字体大小单位为px
            ss.setSpan(new AbsoluteSizeSpan(22, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The 30dip size and the highlight colour apply only to the characters at index 4 and
            // 5 of the formatted string, over the 22dip base.
            ss.setSpan(new AbsoluteSizeSpan(30, true), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dialog_vip_expire_tip)), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            expireAtView.setText(ss);

            //每天最多显示一次
            long lastStartFreeSeconds = PrefsHelper.getInstance().getLong("KEY_DIALOG_VIP_EXPIRED_LAST_TIME_BEFORE" + user.getId());
            // This uses <=, so a call exactly 24 hours after the last showing is still suppressed.
            if (System.currentTimeMillis() - lastStartFreeSeconds <= 86400000L) {
                //不应该显示
                return;
            }

            PrefsHelper.getInstance().putLong("KEY_DIALOG_VIP_EXPIRED_LAST_TIME_BEFORE" + user.getId(), System.currentTimeMillis());


        } else if ((user.getValid_days() < 0) && (user.getValid_days() >= -3)) {
            // valid_days -2 is shown as "2"; negating it gives the number of days since expiry.
            String content = context.getString(R.string.vip_has_expired_tip, String.valueOf(-(user.getValid_days())));
            expireAtView.setText(content);

            // The AFTER key is separate from the BEFORE key, so a reminder shown before expiry
            // does not delay the first one after it.
            long lastStartFreeSeconds = PrefsHelper.getInstance().getLong("KEY_DIALOG_VIP_EXPIRED_LAST_TIME_AFTER" + user.getId());
            if (System.currentTimeMillis() - lastStartFreeSeconds <= 86400000L) {
                //不应该显示
                return;
            }

            PrefsHelper.getInstance().putLong("KEY_DIALOG_VIP_EXPIRED_LAST_TIME_AFTER" + user.getId(), System.currentTimeMillis());

        } else {
            // Reached by VIP users with more than 7 days left, and by non-VIP users whose
            // valid_days lies outside -3 to -1.
            return;
        }
        super.show();

        //设置为显示状态
        DiscountManager.updateDialogShowing = true;

    }


}
