package com.lordavia.ad.strategy;

/**
 * 广告配置更新周期, for example unit "hour" value 24.
 */
public class AdUpdateCycle {
    /**
     * "minute", "hour" or "day"; anything else counts as hours.
     */
    private String unit;
    private int value;

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * The cycle in hours: day 1 gives 24, minute 30 gives 0.5.
     */
    public float getHours() {
        if ("day".equals(unit)) {
            return value * 24f;
        } else if ("minute".equals(unit)) {
            return value / 60f;
        }
        return value;
    }
}
