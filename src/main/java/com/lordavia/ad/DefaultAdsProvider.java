/*
 * Supplies AdManager with its ad platforms: one ad SDK adapter, given settings that hold an app
 * id, an app secret and a set of placement strategies. configureDisplayStrategies then adds one
 * extra display rule to a loaded config.
 */
package com.lordavia.ad;

import com.lordavia.ad.base.AdSdk;
import com.lordavia.ad.strategy.AdStrategy2;
import com.lordavia.ad.strategy.AdsConfig;
import com.lordavia.ad.ttgromore.TtGromoreAdAdapter;

import java.util.ArrayList;
import java.util.List;

import gromore.GromoreSettings;

public class DefaultAdsProvider implements AdManager.AdsProvider {
    @Override
    public List<AdSdk> createAdPlatforms() {
        List<AdSdk> adSdks = new ArrayList<>();
        //接入GroMore版本SDK
        AdSdk adSdk = new TtGromoreAdAdapter();
        //配置GroMore接入参数，传入平台名称和媒体id
        GromoreSettings gromoreSettings = new GromoreSettings(adSdk.getName(), "YOUR_APP_ID");
        gromoreSettings.setAppSecret("{'appName':'DJ打碟_android', 'downloadType':1}");
        // Each entry gives an ad type, a placement name and a unit id; one unit id can serve two
        // placements, e.g. item_list and exit_menu.
        AdStrategy2[] strategies = new AdStrategy2[]{
                new AdStrategy2("splash", "splash","YOUR_SPLASH_UNIT_ID"),
                new AdStrategy2("banner", "main_banner","YOUR_BANNER_UNIT_ID"),
                new AdStrategy2("native_small", "item_list","YOUR_NATIVE_UNIT_ID"),
                new AdStrategy2("native_small", "exit_menu","YOUR_NATIVE_UNIT_ID"),
                new AdStrategy2("splash", "splash2","YOUR_SPLASH_UNIT_ID"),
                new AdStrategy2("reward", "reward","YOUR_REWARD_UNIT_ID"),
                new AdStrategy2("interstitial", "interstitial","YOUR_INTERSTITIAL_UNIT_ID"),
        };
        // Settings are attached before the adapter is added, so the returned list holds a
        // configured adapter.
        gromoreSettings.setStrategies(strategies);
        adSdk.setSettings(gromoreSettings);
        adSdks.add(adSdk);
        return adSdks;
    }

    /**
     * 配置显示位置
     */
    @Override
    public void configureDisplayStrategies(AdsConfig config) {
        // Adds a display rule for the splash2 placement; config must be non-null.
        config.addStrategyDisplay("splash2", "adName:gdt,adType:splash,unitName:splash2");
    }
}
