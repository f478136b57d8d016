/*
 * A position name and its strategy; AdManager.getStrategy takes the first placement whose position
 * matches exactly and stamps that position onto the strategy.
 */
package com.lordavia.ad.strategy;

/**
 * 广告位: a position name and the strategy used there.
 */
public class AdPlacement {
    private String position;
    /**
     * May be null. getStrategy then returns null for the position and does not look at later
     * placements with the same name.
     */
    private AdStrategy strategy;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public AdStrategy getStrategy() {
        return strategy;
    }

    public void setStrategy(AdStrategy strategy) {
        this.strategy = strategy;
    }
}
