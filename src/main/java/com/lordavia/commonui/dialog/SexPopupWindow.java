/*
 * Shows a bottom popup with three gender choices and writes the choice straight to the owning
 * UserInfoActivity. Its setup matches the photo popup: the layout is inflated at full width and
 * wrapped height, and the popup is focusable and outside-touchable. The activity window is dimmed
 * to alpha 0.7 while the popup shows and reset to 1 on any dismissal.
 */
package com.lordavia.commonui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lordavia.commonui.R;
import com.lordavia.commonui.account.act.UserInfoActivity;

public class SexPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    /**
     * The activity passed in must be a UserInfoActivity, because onClick casts it on every click.
     */
    public SexPopupWindow(Activity activity) {
        this(View.inflate(activity, R.layout.update_sex, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, activity);
    }
    private WindowManager.LayoutParams layoutParams;
    private SexPopupWindow(View contentView, int width, int height,Activity activity) {
        super(contentView, width, height);
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);

        layoutParams = this.activity.getWindow().getAttributes();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                (SexPopupWindow.this.activity).getWindow().setAttributes(layoutParams);
            }
        });
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.anim_bottom_in);

        contentView.findViewById(R.id.man).setOnClickListener(this);
        contentView.findViewById(R.id.woman).setOnClickListener(this);
        contentView.findViewById(R.id.secret).setOnClickListener(this);
    }

    public void show() {
        layoutParams.alpha = 0.7f;
        (this.activity).getWindow().setAttributes(layoutParams);
        showAtLocation(this.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The cast happens before the id checks. Each choice passes a code as the fourth
        // updateUserInfo argument, with the other arguments null, and then dismisses: man passes
        // 0, woman passes 1, secret passes -1.
        UserInfoActivity userInfoActivity = (UserInfoActivity) this.activity;
        if (v.getId() == R.id.man) {
            userInfoActivity.updateUserInfo(null, null, null, 0, null);
            dismiss();
        } else if (v.getId() == R.id.woman) {
            userInfoActivity.updateUserInfo(null, null, null, 1, null);
            dismiss();
        } else if (v.getId() == R.id.secret) {
            userInfoActivity.updateUserInfo(null, null, null, -1, null);
            dismiss();
        }
    }
}
