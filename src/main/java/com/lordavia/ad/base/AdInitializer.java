package com.lordavia.ad.base;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * 广告平台初始化相关方法
 */
public interface AdInitializer {
    // 初始化广告平台
    void init(@NonNull Application app, @NonNull AppInfo appInfo);

    // 启动广告
    void start();

    // 添加闪屏广告监听器
    void addSplashListener(@NonNull AdStateListener listener);

    // 添加banner广告监听器
    void addBannerListener(@NonNull AdStateListener listener);

    // 添加激励广告监听器
    void addRewardListener(@NonNull AdStateListener listener);

    // 设置是否个性化推荐
    void setPersonalized(boolean personalized);

    // 广告SDK是否还在启动中: an SDK clears it once it has started
    void setSdkPending(boolean pending);

    // 广告状态监听器
    public interface AdStateListener {
        // 加载回调
        void onLoaded(boolean success);

        // 关闭广告的回调
        void onClosed(boolean success);

        // 展示了广告
        void onShown(boolean success);
    }
}
