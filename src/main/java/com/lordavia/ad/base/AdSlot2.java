/*
 * Minimal BaseAd that only records the ad unit id given at construction.
 */
package com.lordavia.ad.base;

/**
 * 广告插槽
 */
public class AdSlot2 extends BaseAd {
    protected String unitId;

    public AdSlot2(String unitId) {
        this.unitId = unitId;
    }

}
