/*
 * Adds a size and a display mode to BaseAd. The size starts at 0, which matches neither SIZE
 * constant, the mode starts at 2, and neither setter checks its value.
 */
package com.lordavia.ad.base;

/**
 * 广告显示方式.<br>
 * 可用于约束广告, 让广告显示合理大小 <br>
 */
public abstract class SizedAd extends BaseAd {
    protected int size;
    protected int mode = 2;
    public static final int SIZE_SMALL = 1;
    public static final int SIZE_LARGE = 2;

    public int getSize() {
        return size;
    }

    protected int getMode() {
        return mode;
    }


    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 广告显示方式, 默认大图
     *
     * @param mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

}
