/*
 * Offers to remove ads by opening the VIP screen. If the user declines, it asks DiscountManager to
 * show a discount for the "ENTRY_AD_INTERSTITIAL" entry. show() allows at most one display per
 * hour, using a timestamp kept in preferences.
 */
package com.lordavia.commonui.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lordavia.commonapi.util.PrefsHelper;
import com.lordavia.commonui.DiscountManager;
import com.lordavia.commonui.R;
import com.lordavia.commonui.vip.act.BeComeVipActivity;

public class RemoveAdDialog extends Dialog implements View.OnClickListener {

    private FragmentActivity activity;


    public RemoveAdDialog(@NonNull FragmentActivity activity) {
        super(activity, R.style.unstoppable_dialog);
        setActivity(activity);
        initViews();
    }

    private void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setContentView(R.layout.dialog_remove_ad);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.next_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok) {
            activity.startActivity(new Intent(activity, BeComeVipActivity.class));
            dismiss();
        } else if (id == R.id.next_time) {//下次再说
            dismiss();
            // The discount check runs after this dialog is dismissed, using the FragmentActivity
            // stored by the constructor.
            DiscountManager.getInstance().showDiscountIfAvailable(activity, "ENTRY_AD_INTERSTITIAL", null);

        }
    }

    @Override
    public void show() {
        long currentTime = System.currentTimeMillis();
        long lastShowTime = PrefsHelper.getInstance().getLong("KEY_DIALOG_NO_AD_LAST_TIME");
        //判断lastShowTime与当前时间的差值是否少于1小时，若比较不成立，则显示
        if (currentTime - lastShowTime < 60 * 60 * 1000) {
            return;
        }
        // The time is saved only when the dialog is actually shown. For example, if it is shown at
        // T, a call at T plus 30 minutes is skipped because 1,800,000 is below 3,600,000; from T
        // plus 60 minutes it shows again.
        PrefsHelper.getInstance().putLong("KEY_DIALOG_NO_AD_LAST_TIME", currentTime);
        super.show();
    }
}
