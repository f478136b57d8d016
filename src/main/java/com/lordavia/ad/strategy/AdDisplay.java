package com.lordavia.ad.strategy;

/**
 * 广告显示项: which SDK (adName) shows which ad type at a position, with its weight and filters.
 */
public class AdDisplay {
    /**
     * 权重, 0..1, used by the "percentage" strategy
     */
    private float rate;
    /**
     * 广告平台名称, "*" means any registered platform
     */
    private String adName;
    private String adType;
    private String unitId;
    private String unitName;
    private String version;
    /**
     * 列表广告是否展开
     */
    private boolean useTopMost;
    /**
     * 渠道过滤: "@a,b" only these channels, "!a,b" all but these
     */
    private String channel;
    /**
     * 国家过滤, same form as channel
     */
    private String country;

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isUseTopMost() {
        return useTopMost;
    }

    public String getChannel() {
        return channel;
    }

    public String getCountry() {
        return country;
    }
}
