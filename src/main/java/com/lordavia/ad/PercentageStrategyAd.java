/*
 * Picks the next ad display at random, weighted by each display's rate. The constructor clamps
 * every rate into 0..1. The first nextIndex call sorts the display list by rate and builds a table
 * that holds each sorted index once per tenth of its rate. Each call then draws a uniform position
 * in that table. The table is built only once, so rates changed later are not seen.
 */
package com.lordavia.ad;

import android.util.Log;

import com.lordavia.ad.strategy.AdDisplay;
import com.lordavia.ad.strategy.AdStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PercentageStrategyAd extends StrategyAd {

    private static final String TAG = "StrategyPercentageAd";
    private List<Integer> weightedIndices;

    public PercentageStrategyAd(AdStrategy strategy) {
        super(strategy);
        if (strategy.getDisplay() != null && strategy.getDisplay().size() > 0) {
            for (AdDisplay display : strategy.getDisplay()) {
                if (display.getRate() > 1) {
                    display.setRate(1.0f);
                } else if (display.getRate() < 0) {
                    display.setRate(0.0f);
                }
            }
        }
    }

    @Override
    protected int nextIndex() {
        // The sort reorders the list object returned by getDisplay, and the table stores positions
        // in that sorted order.
        if (weightedIndices == null) {
            weightedIndices = new ArrayList<>();
            if (strategy.getDisplay() != null) {
                List<AdDisplay> sortList = strategy.getDisplay();
                Collections.sort(sortList, new Comparator<AdDisplay>() {
                    @Override
                    public int compare(AdDisplay obj1, AdDisplay obj2) {
                        return obj1.getRate() < obj2.getRate() ? -1 : 1;
                    }
                });
                for (int i = 0; i < sortList.size(); i++) {
                    // Each full tenth of rate adds one entry and the rest is truncated: rates 0.2
                    // and 0.5 give two 0s and five 1s, while a rate under 0.1 adds nothing.
                    int j = (int) (sortList.get(i).getRate() * 10);
                    for (int k = 0; k < j; k++) {
                        weightedIndices.add(i);
                    }
                }
            }
        }
        // With no displays, or with every rate under 0.1, the table is empty and index 0 is
        // returned.
        if (weightedIndices.size() == 0) {
            return 0;
        }
        int currentIndex = 0;

        double random = Math.random();
        // Truncation maps the random value onto 0..size-1, giving each slot an equal share. With
        // 10 slots, slot 0 takes values below 0.1 and slot 9 those from 0.9 up.
        int slot = (int) (weightedIndices.size() * random);
        if (slot >= weightedIndices.size()) {
            slot = weightedIndices.size() - 1;
        }
        currentIndex = weightedIndices.get(slot);
        String msg = String.format(Locale.getDefault(), "radom size:%d, radom:%f, index:%d", weightedIndices.size(), random, slot);
        Log.d(TAG, msg);
        return currentIndex;
    }

}
