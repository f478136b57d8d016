/*
 * Base for a rewarded video ad that marks its type and position as reward, keeps a reward AdConfig
 * and a rewarded flag, and routes callbacks by listener kind. Load, click, close, reward-verified,
 * reward-failed and video-start notices reach only RewardAdListener instances. Errors go to every
 * other listener at once, and to RewardAdListener instances only when no StrategyAd is set or the
 * one from setConfig is not retrying. None of these overrides logs or reports events. Subclasses
 * implement show and may override loadAd to start a load.
 */
package com.lordavia.ad.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lordavia.ad.StrategyAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励广告组件<br>
 * 调用流程: <br>
 * 1.{@link RewardAd#RewardAd(Context, String)} 初始化并设置广告商户api, 设置广告加载监听 <br>
 * 2.{@link #updateReward(AdConfig)} 更新奖励 <br>
 * 3.{@link #show(Activity)} 点击显示 <br>
 * 4.{@link RewardAd.RewardAdListener#onRewardVerified} 接收奖励 <br>
 *
 */
public abstract class RewardAd extends BaseAd {
    protected final String unitId;
    protected Context context;
    private AdConfig reward;
    /**
     * Optional; a null config counts as not retrying in notifyError.
     */
    private StrategyAd config;

    /**
     * Cleared by attachContainer, set by detachContainer and read through isRewarded.
     */
    private boolean rewarded;

    public RewardAd(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
        setAdType("reward");
        // With both set to reward, an event key gets "re" and "r", as in "<source
        // abbreviation>_re_r_ad_<event>".
        setAdPosition("reward");
    }

    abstract public void show(Activity activity);

    /**
     * 更新奖励配置, 为 null 时不更新
     */
    protected void updateReward(AdConfig reward) {
        // Null is ignored, so an existing reward survives; setReward is the way to clear it.
        if (reward == null) {
            return;
        }
        this.reward = reward;
    }

    /**
     * 更新广告配置: takes it as the reward configuration.
     */
    public void updateConfig(AdConfig config) {
        updateReward(config);
    }

    /**
     * 加载广告 with the given configuration; an ad that loads does it here.
     */
    public void loadAd(AdConfig config) {
    }

    @Override
    public void attachContainer(ViewGroup container) {
        // Calls super so the inherited loaded flag is cleared as well, then resets rewarded for
        // the new showing.
        super.attachContainer(container);
        rewarded = false;
    }

    @Override
    public void detachContainer(ViewGroup container) {
        // Passing null to updateReward leaves the stored reward as it was.
        rewarded = true;
        updateReward(null);
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setReward(AdConfig reward) {
        this.reward = reward;
    }

    /**
     * 广告加载成功
     */
    @Override
    protected void notifyLoaded() {
        // Calls onAdLoaded on every load, without the inherited once-only loaded check, and only
        // on RewardAdListener instances.
        if (listeners != null) {
            try {
                for (AdListener listener : listeners) {
                    if (listener instanceof RewardAdListener) {
                        listener.onAdLoaded();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A click reaches only RewardAdListener instances, and the inherited "adClick" report is not
     * made.
     */
    @Override
    protected void nextIndex() {
        if (listeners != null) {
            try {
                for (AdListener listener : listeners) {
                    if (listener instanceof RewardAdListener) {
                        listener.onAdClicked2();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loops over a copy, so a RewardAdListener may remove itself when it is closed.
     */
    @Override
    protected void getStrategy() {
        if (listeners != null) {
            try {
                for (AdListener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof RewardAdListener) {
                        listener.onAdClosed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告播放完成验证通过
     */
    protected void notifyVideoFinished() {
        // Sent when playback passed verification. It calls onRewardVerified, and the first
        // listener exception stops the rest.
        if (listeners != null) {
            try {
                for (AdListener listener : listeners) {
                    if (listener instanceof RewardAdListener) {
                        ((RewardAdListener) listener).onRewardVerified();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void notifyError(String message) {
        if (listeners != null) {
            try {
                // A copy: a listener may remove itself when it hears the error.
                List<AdListener> listeners = new ArrayList<>(this.listeners);
                for (AdListener listener : listeners) {
                    if (listener instanceof RewardAdListener) {
                        continue;
                    }
                    listener.onAdError(message);
                }
                // While the config reports retrying, RewardAdListener instances hear nothing. With
                // no config, or one that is not retrying, they get the message after the other
                // listeners.
                if (config == null || !config.isRetrying()) {
                    for (AdListener listener : listeners) {
                        if (listener instanceof RewardAdListener) {
                            ((RewardAdListener) listener).onAdError(message);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告激励失败
     *
     * @param msg
     */
    protected void notifyRewardFailed(String msg) {
        // Unlike notifyError, no retry check applies here, so each RewardAdListener hears a reward
        // failure.
        if (listeners != null) {
            try {
                for (AdListener listener : listeners) {
                    if (listener instanceof RewardAdListener) {
                        ((RewardAdListener) listener).onRewardFailed(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 激励视频开始播放
     */
    protected void notifyRewardVideoPlayed() {
        // Calls onVideoStart on each RewardAdListener when playback begins.
        if (listeners != null) {
            try {
                for (AdListener listener : listeners) {
                    if (listener instanceof RewardAdListener) {
                        ((RewardAdListener) listener).onVideoStart();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setConfig(StrategyAd config) {
        this.config = config;
    }



    /**
     * 激励广告监听
     *
     */
    public interface RewardAdListener extends AdListener {
        void onRewardVerified();

        void onRewardFailed(String msg);

        void onVideoStart();
    }


}
