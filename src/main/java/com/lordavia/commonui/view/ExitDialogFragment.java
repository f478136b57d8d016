/*
 * Shows a bottom sheet on exit whose buttons depend on whether the app has been rated. If it has
 * not, the confirm button opens the rating page and the cancel button closes the host activity. If
 * it has, only an exit button remains, the rating prompt is hidden, and an exit ad may be loaded
 * into the ad container. The ad view created there receives the fragment's pause, resume and
 * destroy calls. An ad's close event is passed to the listener set with setListener.
 */
package com.lordavia.commonui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdStrategyFactory;
import com.lordavia.ad.StrategyAd;
import com.lordavia.ad.base.AdListener;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.core.R;
import com.lordavia.core.utils.AppUtils;

import config.RemoteConfig;

public class ExitDialogFragment extends DialogFragment {
    /**
     * Told when a selected ad reports that it was closed; it may be null.
     */
    private OnAdClosedListener listener;
    protected ViewGroup adContainer;
    /**
     * Created only by showExitAd, so it stays null when no ad is shown, and the lifecycle forwards
     * skip it.
     */
    private StrategyAd adView;

    public static ExitDialogFragment newInstance() {
        return new ExitDialogFragment();
    }

    private void showExitAd() {
        // These first two checks return with the container at its layout visibility. Only a
        // missing or hidden "exit_menu" strategy hides the container explicitly.
        if (RemoteConfig.getInstance().isAdDisabled()) {
            return;
        }
        if (!CommonApi.getTokenProvider().isAdEnabled()) {
            return;
        }
        AdStrategy as = AdManager.getInstance().getStrategy("exit_menu");
        if (as == null || !as.isShow()) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        adContainer.setVisibility(View.VISIBLE);

        // The listener is added to each ad the strategy selects, inside the callback, so closes
        // are reported for whichever ad is picked. Load, click, error and no-ad events are
        // ignored.
        adView = AdStrategyFactory.create(as);

        adView.setCallback(new StrategyAd.Callback() {
            @Override
            public void onAdSelected(BaseAd baseAd) {
                baseAd.addListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked2() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (listener != null)
                            listener.onAdClosed();
                    }

                    @Override
                    public void onAdError(String s) {

                    }
                });
            }

            @Override
            public void onNoAd() {

            }
        });
        adView.attachContainer(adContainer);

    }

    @Override
    public void dismiss() {
        // A detached fragment is not dismissed again.
        if (isDetached()) return;
        super.dismiss();
    }

    @Override
    public int getTheme() {
        return R.style.ActionSheetDialogStyle;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Removes the title bar before the content is set; onCreateView requests the same on
            // the dialog.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 确保没有标题
        }
        return LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottom_exit, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad view follows the fragment's lifecycle, with destroy here and pause and resume
        // below. Each call is skipped when no ad was created.
        if (adView != null) adView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 设置 Dialog 在屏幕底部显示
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT); // 设置宽度为全屏，高度适应内容
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.ActionSheetDialogStyle);
        //当前Dialog关闭则退出App
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        // Must be assigned before showExitAd, which sets its visibility and attaches the ad to it.
        adContainer = view.findViewById(R.id.ad_container);


        // The rating path never loads the ad. Its cancel button dismisses and then finishes the
        // activity, just as the single exit button below does.
        if (!AppUtils.isRated(getActivity())) {
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rating dismisses only the sheet and leaves the activity running.
                    AppUtils.openRating(getActivity());
                    dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Activity activity = getActivity();
                    // The host may already be gone when the click arrives, and finish is skipped
                    // in that case.
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        } else {
            // 不显示评分提示时只保留退出按钮，并展示广告
            btnSure.setVisibility(View.GONE);
            btnCancel.setText(R.string.sure_exit_app);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            view.findViewById(R.id.rate_prompt_layout).setVisibility(View.GONE);

            showExitAd();

        }
    }

    public void setListener(OnAdClosedListener listener) {
        this.listener = listener;
    }

    public interface OnAdClosedListener {
        void onAdClosed();
    }
}
