/*
 * Shows a help screen under a toolbar and applies the same ad rule as the crop screen: no ad for
 * logged-in VIP users, when payment is enabled or when the score rules grant no ads, otherwise a
 * splash relaunch or one of two interstitial placements according to the remote config.
 */
package com.lordavia.audiofitplus.acts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordavia.ad.AdManager;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.common.PayHelper;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.act.SplashActivity;
import config.RemoteConfig;

public class HelpActivity extends BaseActivity {

    @Override
    protected void showInterstitialAd() {
        super.showInterstitialAd();
        if(NetManager.getAccountManager().isLoggedIn() && NetManager.getAccountManager().getUserInfo().isVip()) return;
        if (PayHelper.isPayEnabled(this)) return;
        if(ScoreRuleManager.getInstance().hasNoAd()) return;
        if(RemoteConfig.getInstance().isSplashAdEnabled()){
            startSplash();
        }else if(RemoteConfig.getInstance().isInterstitialWindowEnabled()) {
            AdManager.getInstance().showInterstitial(this, "interstitial_window", adListener);
        }else {
            AdManager.getInstance().showInterstitial(this, "interstitial", adListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.help_title);

        View content = findViewById(R.id.syncTopA);
        // setOnClickListener marks a view clickable even when given null, so these two views
        // absorb taps without doing anything.
        content.setOnClickListener(null);
        content = findViewById(R.id.cueA);
        content.setOnClickListener(null);
    }
    /**
     * The same splash relaunch as the crop screen, used only when splash ads are enabled.
     */
    public void startSplash(){
        Intent splashIntent = new Intent(this, SplashActivity.class);
        splashIntent.setAction("MVT_ACTION_RESUME_SPLASH_SHOW");
        startActivity(splashIntent);
    }
}
