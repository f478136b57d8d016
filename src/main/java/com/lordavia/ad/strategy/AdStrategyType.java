package com.lordavia.ad.strategy;

/**
 * 广告策略类型
 */
public class AdStrategyType {
    /**
     * 正常显示
     */
    public static final String NORMAL = "normal";

    /**
     * 按照百分比显示
     */
    public static final String PERCENTAGE = "percentage";
}
