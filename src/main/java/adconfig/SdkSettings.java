package adconfig;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lordavia.ad.strategy.AdStrategy2;

/**
 * 广告SDK配置: the ad units one SDK offers.
 */
public class SdkSettings {
    private AdStrategy2[] strategies;

    public void setStrategies(AdStrategy2[] strategies) {
        this.strategies = strategies;
    }

    /**
     * The first unit of the given type whose unit name matches; an empty unit name matches any
     * unit of that type. Null when none does.
     */
    @Nullable
    public AdStrategy2 findUnit(String unitName, String type) {
        if (strategies == null) {
            return null;
        }
        for (AdStrategy2 strategy : strategies) {
            if (strategy == null || !TextUtils.equals(strategy.getType(), type)) {
                continue;
            }
            if (TextUtils.isEmpty(unitName) || unitName.equals(strategy.getUnitName())) {
                return strategy;
            }
        }
        return null;
    }
}
