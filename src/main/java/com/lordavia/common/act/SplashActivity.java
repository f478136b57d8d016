package com.lordavia.common.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.ActivitySplashBinding;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdStrategyFactory;
import com.lordavia.ad.StrategyAd;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.SplashAd;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.common.MyApp;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.UserActivityTracker;

import io.reactivex.functions.Consumer;

/**
 * The launcher. On first start it asks for the privacy consent and goes on to the DJ screen
 * once the user agrees. Later starts show the splash ad slot, with its countdown and skip, then
 * the DJ screen. Started with MVT_ACTION_RESUME_SPLASH_SHOW it shows the splash ad on return
 * from the background and then finishes.
 */
public class SplashActivity extends AppCompatActivity {
    public static final String ACTION_RESUME_SPLASH_SHOW = "MVT_ACTION_RESUME_SPLASH_SHOW";
    private static final int COUNT_DOWN_SECONDS = 5;

    private ActivitySplashBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StrategyAd splashAd;
    private boolean resumeShow;
    private boolean done;
    private int secondsLeft;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                next();
                return;
            }
            binding.tvCountTime.setText(String.valueOf(secondsLeft));
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvSkip.setVisibility(View.GONE);
        binding.tvCountTime.setVisibility(View.GONE);
        binding.tvSkip.setOnClickListener(v -> next());
        resumeShow = ACTION_RESUME_SPLASH_SHOW.equals(getIntent().getAction());

        if (resumeShow || MyApp.hasUserAgreed()) {
            if (!resumeShow) {
                runStartChecks();
            }
            showSplashAd();
        } else {
            MyApp.requestCompliance(this).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean agreed) {
                    if (agreed) {
                        runStartChecks();
                        next();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * The start-up checks, once the user has agreed: this use is counted, today's activation
     * reported and the OAID certificate brought up to date.
     */
    private void runStartChecks() {
        UserActivityTracker tracker = UserActivityTracker.getInstance();
        tracker.recordUse(true);
        tracker.report(this);
        tracker.updateOaidConfig(this, CommonApi.getInstance().getConfig().getVersionCode(), null);
    }

    /**
     * Loads the "splash" position into the placeholder. Without a strategy, or when no ad comes,
     * it goes straight on.
     */
    private void showSplashAd() {
        AdStrategy strategy = MyApp.shouldShowAds() ? AdManager.getInstance().getStrategy("splash") : null;
        if (strategy == null || !strategy.isShow()) {
            next();
            return;
        }
        binding.loadingLl.setVisibility(View.VISIBLE);
        splashAd = AdStrategyFactory.create(strategy);
        splashAd.setCallback(new StrategyAd.CallbackAdapter() {
            @Override
            public void onAdSelected(BaseAd ad) {
                binding.loadingLl.setVisibility(View.GONE);
                binding.tvSkip.setVisibility(View.VISIBLE);
                binding.tvCountTime.setVisibility(View.VISIBLE);
                secondsLeft = COUNT_DOWN_SECONDS;
                handler.post(countDown);
                if (ad instanceof SplashAd) {
                    // The ad tells its error once no retry is left, and onReady when it closes.
                    ((SplashAd) ad).setConfig(splashAd);
                    ad.addListener(new SplashAd.SplashAdCallback() {
                        @Override
                        public void onReady() {
                        }

                        @Override
                        public void onVideoClicked() {
                        }

                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdClicked2() {
                        }

                        @Override
                        public void onAdClosed() {
                            next();
                        }

                        @Override
                        public void onAdError(String s) {
                            next();
                        }
                    });
                }
            }

            @Override
            public void onNoAd() {
                next();
            }
        });
        splashAd.attachContainer(binding.flAdPlaceholder);
    }

    /** Leaves the splash: back to the screen it covered, or on to the DJ screen. */
    private void next() {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacks(countDown);
        if (!resumeShow) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countDown);
        if (splashAd != null) {
            splashAd.destroy();
        }
        super.onDestroy();
    }
}
