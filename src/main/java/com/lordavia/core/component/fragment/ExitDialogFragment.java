/*
 * Shows a bottom-anchored exit dialog whose buttons depend on AppUtils.isRated. When the app is
 * not rated, the positive button opens rating and the negative button closes the dialog and
 * finishes the host activity. When it is rated, the buttons become confirm-exit and cancel, the
 * rating prompt is hidden and an ad for the "exit_menu" slot is loaded. That ad is kept in adView
 * and gets pause, resume and destroy from the fragment lifecycle.
 */
package com.lordavia.core.component.fragment;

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
import com.lordavia.ad.StrategyAd;
import com.lordavia.ad.AdStrategyFactory;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.core.R;
import com.lordavia.core.utils.AppUtils;

/**
 * Bottom exit dialog that asks for a rating or, once rated, confirms the exit and shows an ad
 */
@Deprecated
public class ExitDialogFragment extends DialogFragment {
    /**
     * Looked up in onViewCreated before loadExitAd runs, since loadExitAd dereferences it without
     * a null check.
     */
    protected ViewGroup adContainer;
    /**
     * Stays null in the unrated branch and when no strategy is shown, so each lifecycle hook
     * checks for null first.
     */
    private StrategyAd adView;

    public static DialogFragment newInstance() {
        return new ExitDialogFragment();
    }

    /**
     * A missing or hidden "exit_menu" strategy collapses the container with GONE so no blank space
     * remains; otherwise the created ad is attached to it.
     */
    private void loadExitAd() {
        AdStrategy adStrategy = AdManager.getInstance().getStrategy("exit_menu");
        if (adStrategy == null || !adStrategy.isShow()) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        adView = AdStrategyFactory.create(adStrategy);
        adView.attachContainer(adContainer);
    }

    @Override
    public void dismiss() {
        // Skips dismissing once the fragment is detached from its activity.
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
        // requestFeature must come before the window gets content, so it is done here while the
        // dialog is being built.
        if (null != dialog.getWindow())
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_bottom_exit, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
                // Set in onStart because the dialog window exists by then: full width, wrapped
                // height, pinned to the bottom.
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        getDialog();

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ActionSheetDialogStyle);

        Button buttonPos = (Button) view.findViewById(R.id.btn_sure);
        Button buttonNeg = (Button) view.findViewById(R.id.btn_cancel);
        adContainer = view.findViewById(R.id.ad_container);
        // Unrated users see the layout's default button texts and the rating prompt; no ad is
        // loaded in this branch.
        if (!AppUtils.isRated(getActivity())) {
            buttonPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openRating(getActivity());
                    dismiss();
                }
            });
            buttonNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The activity is fetched after dismiss and may be null if the fragment is
                    // already detached, so finish is guarded.
                    Activity activity = getActivity();
                    if (activity != null) activity.finish();
                }
            });
        } else {
            buttonPos.setText(R.string.sure_exit_app);
            buttonNeg.setText(android.R.string.cancel);
            buttonPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Activity activity = getActivity();
                    if (activity != null) activity.finish();
                }
            });
            //再练一会
            buttonNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Once rated, the prompt is hidden and the ad loads into adContainer, which was found
            // above.
            view.findViewById(R.id.rate_prompt_layout).setVisibility(View.GONE);
            loadExitAd();
        }
    }
}
