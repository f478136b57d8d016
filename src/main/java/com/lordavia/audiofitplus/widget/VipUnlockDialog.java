/*
 * Presents the ways to unlock a paid feature: watching an ad, spending score points or becoming a
 * VIP. The rule-name constructor binds the layout, then applyRule fills in the images and texts
 * for that rule. Those texts and the score button depend on RemoteConfig's ad-only flag and on the
 * login state. Button taps close the dialog and report to VipUnlockListener. The dismiss listener
 * set by that same constructor then offers a discount through DiscountManager. The public setters
 * let callers show extra music details, names or labels, and each one makes its view visible as it
 * fills it.
 */
package com.lordavia.audiofitplus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.DensityUtils;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.common.PayHelper;
import com.lordavia.commonui.DiscountManager;
import com.lordavia.commonui.vip.act.BeComeVipActivity;
import config.RemoteConfig;

public class VipUnlockDialog extends Dialog implements View.OnClickListener {

    /**
     * Context kept by the two public constructors for starting activities, login checks and dp
     * conversion; the theme constructor does not set it.
     */
    private Context context;
    private TextView lookAdsButton, effectNameText, musicTitleText, musicArtistText, adDescriptionText;
    private ImageView vipTitleImage, vipImage, musicBgImage;
    private TextView scoreExchangeButton;
    /**
     * Rule key that selects applyRule's case. In setScoreExchangeText it also names the score rule
     * whose cost is shown.
     */
    private String ruleName;
    /**
     * Another dialog, closed when the user chooses to become a VIP; only the last constructor sets
     * it.
     */
    private Dialog parentDialog;
    private VipUnlockListener listener;

    private static final float IMAGE_SIZE_DP = 240F;
    private static final float CORNER_RADIUS_DP = 22F;
    private static final int TITLE_MARGIN_DP = 56;

    /**
     * Keys passed as ruleName. Apart from FX_RULE, they are also looked up as score rules to get
     * the exchange price.
     */
    public static final String SAMPLE_RULE = "RULE_UNLOCK_SAMPLE"; //音轨
    public static final String HIFIVE_AUDIO_RULE = "RULE_UNLOCK_HIFIVE_AUDIO";
    public static final String VJ_RULE = "RULE_UNLOCK_VJ";
    public static final String RECORD_RULE = "RULE_UNLOCK_RECORD";
    public static final String MONITOR_RULE = "RULE_UNLOCK_MONITOR";

    public static final String FX_RULE = "FX"; //特效

    /**
     * Callbacks run after the dialog has dismissed itself. onExchangeScore fires only once the
     * login check passes.
     */
    public interface VipUnlockListener {
        void onWatchAds();
        void onExchangeScore();
        void onBecomeVip();
    }

    /**
     * Chains to the theme constructor so the views are bound before applyRule uses them. The
     * dismiss listener casts context to FragmentActivity, so this constructor needs a
     * FragmentActivity.
     */
    public VipUnlockDialog(@NonNull Context context, String ruleName, final VipUnlockListener listener) {
        this(context, R.style.Sign_In_dialog);
        this.context = context;
        this.ruleName = ruleName;
        applyRule();
        this.listener = listener;

        setOnDismissListener(dialog -> showFragment(context,ruleName, dialog));

    }

    /**
     * Each case sets the background, the watch-ad text, an ad description worded by the ad-only
     * flag, and the score button label. VJ, FX and sample add a title image, while monitor and
     * record show a function name instead. An unknown key matches no case and leaves the layout as
     * inflated.
     */
    private void applyRule() {
        switch (ruleName) {
            case MONITOR_RULE:
                setMusicBackground(R.drawable.effect_bg);
                setVipImage(R.drawable.effect_image);

                setEffectName(R.string.func_monitor);
                setLookAdsText(R.string.watch_ads_unlocking);
                if (RemoteConfig.getInstance().isAdOnlyUnlock()){
                    setAdDescription(R.string.watch_ad_unlock_monitor);
                }
                else {
                    setAdDescription(R.string.watch_ad_and_score_unlock_monitor);
                }
                setScoreExchangeText(R.string.integral_use);
                break;
            case VJ_RULE:
                setMusicBackground(R.drawable.effect_bg);

                setVipTitleImage(R.drawable.vip_effect_title);
                setVipImage(R.drawable.effect_image);

                setLookAdsText(R.string.watch_ads_unlocking);
                if (RemoteConfig.getInstance().isAdOnlyUnlock()){
                    setAdDescription(R.string.watch_ad_unlock_vj);
                }
                else {
                    setAdDescription(R.string.watch_ad_and_score_unlock_vj);
                }
                setScoreExchangeText(R.string.integral_use);

                break;
            case RECORD_RULE:
                setMusicBackground(R.drawable.effect_bg);

                setVipImage(R.drawable.effect_image);
                setEffectName(R.string.func_record);
                setLookAdsText(R.string.watch_ads_unlocking);
                if (RemoteConfig.getInstance().isAdOnlyUnlock()){
                    setAdDescription(R.string.watch_ad_unlock_record);
                }
                else {
                    setAdDescription(R.string.watch_ad_and_score_unlock_record);
                }
                setScoreExchangeText(R.string.integral_use);
                break;
            case FX_RULE:
                setMusicBackground(R.drawable.effect_bg);

                setVipTitleImage(R.drawable.vip_effect_title);
                setVipImage(R.drawable.effect_image);
                setLookAdsText(R.string.watch_ads_unlocking);
                if (RemoteConfig.getInstance().isAdOnlyUnlock()){
                    setAdDescription(R.string.watch_ad_unlock_fx);
                }
                else {
                    setAdDescription(R.string.watch_ad_and_score_unlock_fx);
                }
                setScoreExchangeText(R.string.integral_use);
                break;
            case SAMPLE_RULE:
                setMusicBackground(R.drawable.sample_bg);

                setVipTitleImage(R.drawable.vip_sample_title);
                setVipImage(R.drawable.sample_image);
                setLookAdsText(R.string.watch_ads_unlocking);
                if (RemoteConfig.getInstance().isAdOnlyUnlock()){
                    setAdDescription(R.string.watch_ad_unlock_sample);
                }
                else {
                    setAdDescription(R.string.watch_ad_and_score_unlock_sample);
                }
                setScoreExchangeText(R.string.integral_use);
                break;

            case HIFIVE_AUDIO_RULE:
                setMusicBackground(R.drawable.music_bg);
                setLookAdsText(R.string.watch_ads_unlocking);
                if (RemoteConfig.getInstance().isAdOnlyUnlock()){
                    setAdDescription(R.string.watch_ad_active_hot);
                }
                else {
                    setAdDescription(R.string.watch_ad_and_score_active_hot);
                }
                setScoreExchangeText(R.string.integral_use);
                break;
        }
    }


    /**
     * Inflates the shared layout and binds the buttons. Cancelling is off, so only the four
     * buttons close the dialog.
     */
    public VipUnlockDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_vip_common);
        bindViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        TextView becomeVipButton = (TextView) findViewById(R.id.become_vip);
        vipTitleImage = (ImageView) findViewById(R.id.vip_title);
        musicTitleText = (TextView) findViewById(R.id.tv_music_title);
        musicArtistText = (TextView) findViewById(R.id.tv_music_artist);
        vipImage = (ImageView) findViewById(R.id.iv_vip);
        musicBgImage = (ImageView) findViewById(R.id.iv_music_bg);
        scoreExchangeButton = (TextView) findViewById(R.id.score_exchange);
        lookAdsButton = (TextView) findViewById(R.id.look_ads);
        ImageButton closeButton = (ImageButton) findViewById(R.id.close);
        effectNameText = (TextView) findViewById(R.id.tv_effect_name);
        adDescriptionText = (TextView) findViewById(R.id.tv_ad_description);

        becomeVipButton.setOnClickListener(this);
        scoreExchangeButton.setOnClickListener(this);
        lookAdsButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Called on every dismiss, whichever button caused it.
     */
    private static void showFragment(Context context, String ruleName, DialogInterface dialog) {
        DiscountManager.getInstance().showDiscountIfAvailable((FragmentActivity)context, ruleName, null);
    }


    public void setAdDescription(@StringRes int resId) {
        adDescriptionText.setVisibility(View.VISIBLE);
        adDescriptionText.setText(resId);
    }

    public void setEffectName(@StringRes int resId) {
        effectNameText.setVisibility(View.VISIBLE);
        effectNameText.setText(resId);
    }

    public void setEffectName(CharSequence text) {
        effectNameText.setVisibility(View.VISIBLE);
        effectNameText.setText(text);
    }

    public void setLookAdsText(@StringRes int resId) {
        lookAdsButton.setVisibility(View.VISIBLE);
        lookAdsButton.setText(resId);
    }

    public void setLookAdsText(CharSequence text) {
        lookAdsButton.setVisibility(View.VISIBLE);
        lookAdsButton.setText(text);
    }

    /**
     * Switches the image area to a music layout. vipImage becomes a 240 dp square, the image at
     * imagePath is loaded with 22 dp rounded corners, and the text block is pushed down 56 dp. It
     * needs context to be set, as the two public constructors do.
     */
    public void setMusicInfo(CharSequence title, CharSequence artist, String imagePath) {
        musicTitleText.setVisibility(View.VISIBLE);
        musicTitleText.setText(title);
        musicArtistText.setVisibility(View.VISIBLE);
        musicArtistText.setText(artist);

        ViewGroup.LayoutParams params = vipImage.getLayoutParams();
        params.width = DensityUtils.dpToPx(context, IMAGE_SIZE_DP);
        params.height = DensityUtils.dpToPx(context, IMAGE_SIZE_DP);
        vipImage.setLayoutParams(params);

        RequestOptions options = new RequestOptions();
        options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, CORNER_RADIUS_DP)));
        Glide.with(context)
                .load(imagePath)
                .apply(options)
                .into(vipImage);

        LinearLayout llText = (LinearLayout) findViewById(R.id.ll_tv);
        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) llText.getLayoutParams();
        params1.topMargin = DensityUtils.dpToPx(context, TITLE_MARGIN_DP);
        llText.setLayoutParams(params1);
    }

    /**
     * Decides the score button. In ad-only mode it returns before touching visibility. A
     * logged-out user sees the login prompt, and FX_RULE shows the plain resource text. Any other
     * key needs a rule, or the button is hidden. When the rule exists its score is put in front,
     * so a cost of 200 reads as 200 followed by the resource string.
     */
    public void setScoreExchangeText(@StringRes int resId) {
        if (RemoteConfig.getInstance().isAdOnlyUnlock()){
            return;
        }
        scoreExchangeButton.setVisibility(View.VISIBLE);
        ruleName = ruleName;
        if (!NetManager.getAccountManager().isLoggedIn()) {
            scoreExchangeButton.setText(R.string.login_score_unlock);
        }
        else if(ruleName.equals(FX_RULE)){
            scoreExchangeButton.setText(resId);
        }
        else{
            if(ScoreRuleManager.getInstance().findRule(ruleName)==null) {
                scoreExchangeButton.setVisibility(View.GONE);
                return;
            }
            int score = ScoreRuleManager.getInstance().findRule(ruleName).getRule_score();
            scoreExchangeButton.setText(score + getContext().getString(resId));
        }
    }

    /**
     * Sets the label directly, skipping the ad-only and login checks of the resource version.
     */
    public void setScoreExchangeText(CharSequence text) {
        scoreExchangeButton.setVisibility(View.VISIBLE);
        scoreExchangeButton.setText(text);
    }

    public void setVipTitleImage(int resID) {
        vipTitleImage.setVisibility(View.VISIBLE);
        vipTitleImage.setImageResource(resID);
    }

    public void setMusicBackground(int resID) {
        musicBgImage.setImageResource(resID);
    }

    public void setVipImage(int resID) {
        vipImage.setImageResource(resID);
    }

    /**
     * Every branch dismisses this dialog, and that also triggers the discount offer from the
     * dismiss listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.become_vip) {
            if (parentDialog != null && parentDialog.isShowing()) {
                parentDialog.dismiss();
            }
            if(listener != null)
                listener.onBecomeVip();
            dismiss();


            // The remote flag chooses between clearing the payment cache and opening the VIP
            // screen. The screen opens only once checkLogin returns true.
            if (RemoteConfig.getInstance().shouldClearPayCache()) {
                PayHelper.clearPayCache(context);
            } else {
                if (!NetManager.getAccountManager().checkLogin(context)) {
                    return;
                }
                context.startActivity(new Intent(context, BeComeVipActivity.class));
            }

        } else if (v.getId() == R.id.score_exchange) {
            // The dialog is dismissed before the login check, so a failed check still closes it
            // without calling the listener.
            dismiss();

            if (!NetManager.getAccountManager().checkLogin(context)) {
                return;
            }
            if(listener != null)
                listener.onExchangeScore();

        } else if (v.getId() == R.id.look_ads) {
            dismiss();
            if(listener != null)
                listener.onWatchAds();

        } else if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    public VipUnlockDialog(@NonNull Context context, Dialog parentDialog) {
        this(context, R.style.Sign_In_dialog);
        this.context = context;
        this.parentDialog = parentDialog;
    }
}
