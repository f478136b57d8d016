/*
 * Asks logged-out users to log in, at most once per 24 hours and only after the first-start flag
 * holds false. show() checks the shared DiscountManager flag, records the time, opens the dialog
 * and sets the flag. The dismiss listener clears the flag.
 */
package com.lordavia.commonui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.PrefsHelper;
import com.lordavia.commonui.DiscountManager;
import com.lordavia.commonui.R;

/**
 * 提示用户登录的弹窗
 */

public class LoginTipDialog extends Dialog implements
        View.OnClickListener {


    private Context context;

    public LoginTipDialog(@NonNull Context context) {
        super(context, R.style.unstoppable_dialog);
        setContext(context);
        initViews();
        setOnDismissListener(di -> resetShowFlag(di));
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        setContentView(R.layout.dialog_login_tip);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.next_time).setOnClickListener(this);
    }

    private static void resetShowFlag(DialogInterface di) {
        DiscountManager.updateDialogShowing = false;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login) {
            // Login is handed to CommonApi with the dialog's context before the dialog closes.
            CommonApi.getInstance().login(context);
            dismiss();
        } else if (id == R.id.next_time) {
            dismiss();
        }
    }

    @Override
    public void show() {
        if (DiscountManager.updateDialogShowing ){
            //说明已经有了弹窗，就不在弹了
            return;
        }


        long lastStartFreeSeconds = PrefsHelper.getInstance().getLong("KEY_DIALOG_LOGIN_LAST_TIME");
        // The first-start flag defaults to true when unset, so nothing shows until that preference
        // holds false.
        if (!PrefsHelper.getInstance().getBoolean("KEY_IS_FIRST_START_APP", true)) {
            if (!CommonApi.getTokenProvider().isLoggedIn()) {
                if (System.currentTimeMillis() - lastStartFreeSeconds < 86400000L) {
                    //不应该显示
                    return;
                }

                // Unlike the per-user keys in the VIP dialogs, this key is one constant for every
                // account on the device. It is written before the dialog shows.
                PrefsHelper.getInstance().putLong("KEY_DIALOG_LOGIN_LAST_TIME", System.currentTimeMillis());

                super.show();

                //设置为显示状态
                DiscountManager.updateDialogShowing = true;
            }
        }
    }


}
