package com.lordavia.ad.strategy;

import java.util.List;

/**
 * 广告位策略: how the display entries of one position are picked ("normal" in order,
 * "percentage" by rate) and how often a failed load moves on to the next entry.
 */
public class AdStrategy {
    private String name;
    private List<AdDisplay> display;
    /**
     * 重试次数
     */
    private int retryTimes;
    /**
     * 出错时是否尝试下一项
     */
    private boolean retry = true;
    /**
     * 是否显示广告
     */
    private boolean show = true;
    /**
     * Not part of the config; AdManager sets it from the placement.
     */
    private transient String adPosition;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AdDisplay> getDisplay() {
        return display;
    }

    public void setDisplay(List<AdDisplay> display) {
        this.display = display;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public boolean canRetry() {
        return retry;
    }

    /**
     * False when switched off or when there is nothing to display.
     */
    public boolean isShow() {
        return show && display != null && display.size() > 0;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }
}
