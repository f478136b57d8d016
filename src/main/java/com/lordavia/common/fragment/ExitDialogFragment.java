/*
 * Shows a bottom-anchored exit confirmation whose content depends on a stored rating flag and on
 * network permission. When the user has not rated and network use is not allowed, the plain layout
 * is used: confirm opens the rating page and cancel closes the dialog and finishes the activity.
 * Otherwise the ad layout is used, cancel still finishes the activity, and an exit ad is loaded
 * into lvAds when none of the no-ad conditions hold and an exit_menu strategy is set to show.
 * onStart then stretches the dialog window across the bottom of the screen.
 */
package com.lordavia.common.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdStrategyFactory;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.common.MyApp;
import com.lordavia.common.PayHelper;
import config.RemoteConfig;
import rating.RateHelper;

public class ExitDialogFragment extends DialogFragment {

    LinearLayout adLayout;

    public ExitDialogFragment() {
    }

    @Override
    public int getTheme() {
        return R.style.ActionSheetDialogStyle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("KEY_IS_COMMENTED", false) || MyApp.isNetworkAllowed()) {
            view = inflater.inflate(R.layout.dialog_bottom_ad_exit, container, false);
        } else {
            view = inflater.inflate(R.layout.dialog_bottom_exit, container, false);
        }

        TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        adLayout = (LinearLayout) view.findViewById(R.id.lvAds);

        // This is the negation of the layout test above, so the listeners wired here follow the
        // same choice as the inflated layout.
        if (!sharedPreferences.getBoolean("KEY_IS_COMMENTED", false) && !MyApp.isNetworkAllowed()) {
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RateHelper.openRating(getActivity());
                    dismiss();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    getActivity().finish();
                }
            });
        } else {
            // In this branch only cancel gets a listener.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    getActivity().finish();
                }
            });

            tryLoadExitAd();
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface i) {
        super.onDismiss(i);
    }

    /**
     * An ad is requested only when remote config allows ads, the score rule grants no ad-free
     * state, the account is not ad-free and payment is not enabled.
     */
    private void tryLoadExitAd() {
        if (!RemoteConfig.getInstance().isAdDisabled()) {
            if (!ScoreRuleManager.getInstance().hasNoAd()
                    && !NetManager.getAccountManager().isAdFree() &&
                    !PayHelper.isPayEnabled(getActivity())) {// 未满足不显示广告的条件
                bindExitAd();
            }
        }
    }

    private void bindExitAd() {
        // adLayout is null when the inflated layout has no lvAds view.
        if (adLayout != null) {
            AdStrategy adStrategy = AdManager.getInstance().getAdStrategy("exit_menu");
            // A missing exit_menu strategy, or one not set to show, collapses the container with
            // GONE so it takes no space.
            if (adStrategy != null && adStrategy.isShow()) {
                adLayout.setVisibility(View.VISIBLE);
                AdStrategyFactory.create(adStrategy).loadAd(adLayout);
            } else
                adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the full width with
            // its height fitted to the content.
            window.setLayout(-1, -2);
        }
    }
}
