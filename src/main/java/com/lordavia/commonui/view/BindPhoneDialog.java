/*
 * Prompts users without a bound mobile number to bind one, at most once per 24 hours. show() runs
 * a chain of checks and opens the dialog only when all of them pass. It then sets the shared
 * DiscountManager flag that blocks the other prompt dialogs, and the dismiss listener clears that
 * flag again.
 */
package com.lordavia.commonui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.util.PrefsHelper;
import com.lordavia.commonui.DiscountManager;
import com.lordavia.commonui.R;
import com.lordavia.commonui.account.act.PhoneBindActivity;

/**
 * 提示用户绑定手机号的弹窗
 */

public class BindPhoneDialog extends Dialog implements
        View.OnClickListener {


    public BindPhoneDialog(@NonNull Context context) {
        super(context, R.style.unstoppable_dialog);
        initViews();
        // The flag is cleared on any dismissal, whichever button closed the dialog, so the next
        // prompt dialog can show.
        setOnDismissListener(di -> resetShowFlag(di));
    }

    private void initViews() {
        setContentView(R.layout.dialog_bind_phone);
        findViewById(R.id.go_bind).setOnClickListener(this);
        findViewById(R.id.next_time).setOnClickListener(this);
    }

    private static void resetShowFlag(DialogInterface di) {
        DiscountManager.updateDialogShowing = false;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_bind) {
            getContext().startActivity(new Intent(getContext(), PhoneBindActivity.class));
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

        User2 user = CommonApi.getInstance().getUser();

        if (user == null) {
            return;
        }

        //是否绑定手机
        if (!TextUtils.isEmpty(user.getMobile())) {
            return;
        }

        //vip 即将到期（7天内）时不显示
        if (user.isVip() && (user.getValid_days() <= 7)) {
            return;
        }

        long lastStartFreeSeconds = PrefsHelper.getInstance().getLong("KEY_DIALOG_BIND_LAST_TIME");
        // The first-start flag defaults to true when unset, so this dialog only shows once that
        // preference holds false.
        if (!PrefsHelper.getInstance().getBoolean("KEY_IS_FIRST_START_APP", true)) {
            // 86400000 ms is 24 hours: if the dialog was shown at 09:00, a call at 08:59 the next
            // day still returns here.
            if (System.currentTimeMillis() - lastStartFreeSeconds < 86400000L) {
                //不应该显示
                return;
            }

            // The timestamp is saved before showing, so the 24-hour window counts from this
            // attempt.
            PrefsHelper.getInstance().putLong("KEY_DIALOG_BIND_LAST_TIME", System.currentTimeMillis());

            super.show();
            DiscountManager.updateDialogShowing = true;
        }

    }


}
