/*
 * Common surface of an ad platform for every ad format. Each format has load methods taking a
 * target container and, for some, a size name, plus show methods or Fragment getters. Results
 * reach callers through AdLoadListener, which receives an AdContainer on success or an error code
 * and message on failure. Activity lifecycle calls are forwarded through bindActivity,
 * attachActivity, onResumeActivity, onPauseActivity and onDestroy.
 */
package com.lordavia.ad.base;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 *          广告通用接口
 */
public interface AdViewProvider {

    /**
     * All four listener methods take a non-null listener; EmptyAdLoadListener can serve where no
     * reaction is wanted.
     */
    void setCallback(@NonNull AdLoadListener callback);
    void setListener(@NonNull AdLoadListener listener);
    void addListener(@NonNull AdLoadListener listener);
    void removeListener(@NonNull AdLoadListener listener);

    boolean isLoaded();
    boolean isReady();

    void bindActivity(@NonNull Activity activity);
    void attachActivity(@NonNull Activity activity);
    void onResumeActivity(@NonNull Activity activity);
    void onPauseActivity(@NonNull Activity activity);

    void onDestroy();

    void loadSplash(ViewGroup adContainer);
    void showSplash(ViewGroup adContainer);
    /**
     * Every Fragment getter here may return null, so callers must check before adding the
     * fragment.
     */
    @Nullable
    Fragment getSplashFragment();

    void loadBanner(ViewGroup adContainer, String size);
    @Nullable
    Fragment getBannerFragment();

    void loadInterstitial(ViewGroup adContainer, String size);
    void showInterstitial(ViewGroup adContainer);
    @Nullable
    Fragment getInterstitialFragment();

    void loadNative(ViewGroup adContainer, String size);

    void loadReward(ViewGroup adContainer, String size);
    void showReward(ViewGroup adContainer);

    void showFloat(ViewGroup adContainer);

    // 小说、视频内容页 (tabs of TabPagerAdapter)
    @Nullable
    Fragment getNovelFragment();
    @Nullable
    Fragment getVideoFragment();

    // 广告加载监听器
    public interface AdLoadListener {
        // 加载成功
        void onLoaded(@NonNull AdContainer container);

        // 加载失败
        void onError(int errorCode, String errorMsg);
    }

    // 广告容器
    public interface AdContainer {
        // 挂载到一个容器
        void attachContainer(@NonNull ViewGroup container);

        // 从一个容器移除
        void detachContainer(@NonNull ViewGroup container);

        // 这个被调用,就是处理销毁逻辑
        void destroy();

        void refresh();
    }

    /**
     * Interface fields are implicitly public static final String constants used as option values.
     */
    interface AdShape {
        String RECT = "rect";
        String CIRCLE = "circle";
    }

    /**
     * SIXTEEN_NINE has the same string as AspectRatioSet.SIXTEEN_NINE, so the two compare equal.
     */
    interface AspectRatioWide {
        String SIXTEEN_NINE = "sixteen_nine";
        String THREE_TWO = "three_two";
    }

    interface AspectRatioSmall {
        String SIXTEEN_TEN = "sixteen_ten";
        String TWO_ONE = "two_one";
    }

    // 长宽比
    interface AspectRatioSet {
        String SIXTEEN_NINE = "sixteen_nine";
        String SIXTEEN_FIVE = "sixteen_five";
        String SIXTEEN_THREE = "sixteen_three";
    }

    // on off 开关
    interface CloseIconStyle {
        String WITH_CLOSE_ICON = "with_close_icon";
        String WITHOUT_CLOSE_ICON = "without_close_icon";
    }
}
