/*
 * Chooses a StrategyAd by the strategy's name: "percentage" gives weighted random picks, and any
 * other name, null included, gives SimpleStrategyAd.
 */
package com.lordavia.ad;

import com.lordavia.ad.strategy.AdStrategy;

public class AdStrategyFactory {

    public static StrategyAd create(AdStrategy strategy) {
        StrategyAd strategyAd;
        if ("percentage".equals(strategy.getName())) {
            strategyAd = new PercentageStrategyAd(strategy);
        } else {
            strategyAd = new SimpleStrategyAd(strategy);
        }
        return strategyAd;
    }
}
