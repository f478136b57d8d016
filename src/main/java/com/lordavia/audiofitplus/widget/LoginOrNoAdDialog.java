/*
 * A non-cancelable dialog with two faces. Given preferences, it prompts sign-in and picks the
 * email or standard login screen from a remote flag. Without preferences, it offers the ad-free
 * VIP purchase, which first passes a login check. showIfNeeded limits the sign-in face to once per
 * 24 hours and only after the first-start flag is stored as false, while the VIP face shows on
 * every call. onCreateView builds the view once and wires the buttons; onStart sizes the window
 * and registers a one-shot layout listener that adjusts the close button when it sits near the
 * screen bottom.
 */
package com.lordavia.audiofitplus.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.DensityUtils;
import com.lordavia.commonui.DiscountManager;
import com.lordavia.commonui.account.act.EmailLoginActivity;
import com.lordavia.commonui.account.act.LoginActivity;
import com.lordavia.commonui.vip.act.BeComeVipActivity;

public class LoginOrNoAdDialog extends androidx.fragment.app.DialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private SharedPreferences preferences;
    /**
     * Used to launch activities and read screen metrics.
     */
    private Context context;
    private View rootView;
    private ImageButton closeButton;

    /**
     * Used by the system to recreate the dialog after a rotation or a process restore. Such a
     * dialog has neither context nor preferences, so onCreate closes it.
     */
    public LoginOrNoAdDialog() {
        setCancelable(false);
    }

    public LoginOrNoAdDialog(Context context) {
        this.context=context;
        setCancelable(false);
    }

    public LoginOrNoAdDialog(Context context, SharedPreferences preferences) {
        this.context=context;
        this.preferences = preferences;
        setCancelable(false);
    }

    private void initViews() {
        RelativeLayout loginRelativeLayout = rootView.findViewById(R.id.rl);
        TextView loginTextView = rootView.findViewById(R.id.login);
        ImageView loginTitleImageView = rootView.findViewById(R.id.iv_title_image);
        TextView loginTitleTextView = rootView.findViewById(R.id.tv_login_title);
        TextView loginDescriptionTextView = rootView.findViewById(R.id.tv_description);
        TextView loginServiceTextView = rootView.findViewById(R.id.tv_service);

        closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭前尝试显示广告
                DiscountManager.getInstance().showDiscountIfAvailable(getActivity(), "ENTRY_AD_INTERSTITIAL", null);
                dismiss(); // 关闭 DialogFragment
            }
        });

        if (preferences != null){
            loginTitleImageView.setImageResource(R.drawable.vip_login_image);
            loginTitleTextView.setText(R.string.login_title);
            loginDescriptionTextView.setText(R.string.login_not);
            loginTextView.setText(R.string.login_go);
            loginServiceTextView.setText(R.string.login_after);

            loginTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remote config chooses which login screen opens.
                    if (config.RemoteConfig.getInstance().isEmailLoginEnabled()) {
                        context.startActivity(new Intent(context, EmailLoginActivity.class));
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                    dismiss();
                }
            });
        }else {
            loginTitleImageView.setImageResource(R.drawable.vip_no_ad);
            loginTitleTextView.setText(R.string.vip_no_ad);
            loginDescriptionTextView.setText(R.string.vip_unlocking);
            loginTextView.setText(R.string.vip_buy);
            loginServiceTextView.setText(R.string.vip_service);
            loginTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first; if checkLogin returns false, the purchase screen is not
                    // opened.
                    dismiss();
                    if (!NetManager.getAccountManager().checkLogin(context)) {return;}
                    context.startActivity(new Intent(context, BeComeVipActivity.class));
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the buttons are wired only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_login, null);
            initViews();
        }

        return rootView;
    }

    @Override
    public void onGlobalLayout() {
        // If the close button's top lies within 53dp of the screen bottom, its margins are set to
        // zero.
        if(closeButton.getY() >= context.getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(context, 53.0F))
        {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            closeButton.setLayoutParams(params);
        }
        // Removed after the first pass, so the check runs once per onStart.
        closeButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Wrap width, full height and a transparent background, so only the layout's own drawing
        // shows.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
        closeButton.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void setStyle(int style, int theme) {
        // Ignores the requested theme and always applies Sign_In_dialog.
        super.setStyle(style, R.style.Sign_In_dialog);
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        // Queues the add and commits while allowing state loss, so a call after state is saved
        // does not throw; the add runs asynchronously.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showIfNeeded(FragmentManager manager) {

        if (preferences != null){
            long lastDisplayTime = preferences.getLong("KEY_DIALOG_LOGIN_LAST_TIME", 0);
            // Shows only when the first-start flag is stored as false and at least 86,400,000 ms
            // (24 hours) have passed since the last show. A missing time reads as 0, so the first
            // eligible call shows. The time is saved before showing.
            if (!preferences.getBoolean("KEY_IS_FIRST_START_APP", true) && (System.currentTimeMillis() - lastDisplayTime >= (24 * 60 * 60 * 1000) )) {
                preferences.edit().putLong("KEY_DIALOG_LOGIN_LAST_TIME",System.currentTimeMillis()).apply();
                showNow(manager, null);
            }
        }else {
            // Without preferences, the dialog shows on every call.
            showNow(manager, null);
        }
    }


}
