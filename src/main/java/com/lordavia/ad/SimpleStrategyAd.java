/*
 * Starts each load from the current index, so it stays on the last chosen display, or on the one a
 * retry moved to.
 */
package com.lordavia.ad;

import com.lordavia.ad.strategy.AdStrategy;

public class SimpleStrategyAd extends StrategyAd {
    public SimpleStrategyAd(AdStrategy strategy) {
        super(strategy);
    }

    @Override
    protected int nextIndex() {
        return getCurrentIndex();
    }
}
