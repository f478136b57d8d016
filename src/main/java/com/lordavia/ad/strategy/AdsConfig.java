/*
 * Holds the ad configuration: app id lists, per-position placements that each carry a display
 * strategy, an update cycle and a sample flag. findAdStrategy looks placements up by position, and
 * addStrategyDisplay and updateStrategyDisplay use it before replacing a strategy's display list,
 * parsed from a compact "k:v,k:v;k:v" string. getSampleAdConfiguration builds a fixed
 * configuration with one "normal" strategy per listed position and marks it as sample.
 * getUpdateCycle supplies a one-day default when none was set.
 */
package com.lordavia.ad.strategy;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AdsConfig {
    private List<AdAppIds> adAppIds;
    private List<AdPlacement> ads;
    private AdUpdateCycle updateCycle;
    private boolean sample;

    /**
     * Linear scan in list order, where the first placement whose position equals the argument
     * wins. It returns null when ads is null or empty, or when nothing matches.
     */
    @Nullable
    private AdStrategy findAdStrategy(String position) {
        if (ads != null && ads.size() > 0) {
            for (AdPlacement ad : ads) {
                if (ad.getPosition().equals(position)) {
                    return ad.getStrategy();
                }
            }
        }

        return null;
    }

    /**
     * Maps a position name to exactly one display entry by substring tests in a fixed order, so
     * earlier tests win. For example, "item_list_big" contains "list" and becomes native_small,
     * and "preview_banner" becomes banner. A name matching no test leaves adType unset.
     */
    private static List<AdDisplay> getAdDisplay(String position) {
        List<AdDisplay> displays = new ArrayList<>();
        AdDisplay ad = new AdDisplay();

        if (position.contains("splash")) {
            ad.setAdType("splash");
        } else if (position.contains("banner")) {
            ad.setAdType("banner");
        } else if (position.contains("list")) {
            ad.setAdType("native_small");
        } else if (position.contains("setting")) {
            ad.setAdType("native_big");
        } else if (position.contains("exit")) {
            ad.setAdType("native_small");
        } else if (position.contains("interstitial")) {
            // "interstitial_window" also contains "interstitial", so the narrower name has to be
            // tested inside this branch to get its own type.
            if (position.contains("interstitial_window")) {
                ad.setAdType("interstitial_window");
            } else {
                ad.setAdType("interstitial");
            }
        } else if (position.contains("float")) {
            ad.setAdType("float_button");
        } else if (position.contains("reward")) {
            ad.setAdType("reward");
        }

        ad.setAdName("*");
        displays.add(ad);

        return displays;
    }

    /**
     * The result has a 24-hour update cycle and twelve placements, in the order of the positions
     * array. Each placement's strategy is named "normal", the same string as
     * AdStrategyType.NORMAL. adAppIds stays null.
     */
    public static AdsConfig getSampleAdConfiguration(String appName) {
        // 创建一个 AdsConfig 对象
        AdsConfig config = new AdsConfig();

        AdUpdateCycle cycle = new AdUpdateCycle();
        cycle.setUnit("hour");
        cycle.setValue(24);
        config.setUpdateCycle(cycle);

        // 创建一个 AdPlacement 列表
        List<AdPlacement> adPlacements = new ArrayList<>();

        // 定义广告位列表
        String[] positions = {
                "splash", "main_banner", "reward", "exit_menu", "setting_page",
                "item_list", "item_list_big",
                "interstitial", "interstitial_window", "float_button", "preview_banner", "editor_banner"
        };

        // 为每个广告位创建一个 AdPlacement 项
        for (String position : positions) {
            // 创建一个 AdPlacement 对象并设置广告位置
            AdPlacement adPlacement = new AdPlacement();
            adPlacement.setPosition(position);

            // 设置广告策略
            AdStrategy active = new AdStrategy();
            active.setName("normal");

            active.setDisplay(getAdDisplay(position));

            // 将 AdStrategy 对象设置到 AdPlacement 对象中
            adPlacement.setStrategy(active);

            "main_banner".equals(position);

            // 将 AdPlacement 对象添加到列表中
            adPlacements.add(adPlacement);
        }

        // 设置广告配置的广告位列表
        config.setAds(adPlacements);

        // 将配置标记为示例配置
        config.sample = true;

        return config;
    }

    /**
     * Parses "k:v,k:v;k:v" into one JSON object per ';' item. For example, "adType:banner,rate:50"
     * becomes {"adType":"banner","rate":50}. Values are not escaped. An item that Gson rejects is
     * logged and skipped. An item holding a property without ':' is skipped as well.
     */
    private List<AdDisplay> string2AdDisplays(String displayStr) {
        // Example: an empty string splits into one empty item. Its single property has no ':', so
        // the item is skipped and the list comes back empty.
        List<AdDisplay> adDisplays = new ArrayList<>();

        // 解析字符串
        String[] items = displayStr.split(";"); // 使用分号分隔每个 AdDisplay 对象的字符串表示

        // 遍历每个 AdDisplay 对象的字符串表示
        itemLoop:
        for (String item : items) {
            String[] properties = item.split(","); // 使用逗号分隔每个 AdDisplay 对象的属性

            // 构建 JSON 字符串
            StringBuilder jsonBuilder = new StringBuilder();
            jsonBuilder.append("{");
            int count = 0;
            for (String property : properties) {
                int colonIndex = property.indexOf(":");
                if (colonIndex < 0) {
                    // Abandons the whole item, not just this property, so no half-built object is
                    // parsed.
                    continue itemLoop;
                }
                String key = property.substring(0, colonIndex);
                // Only the first ':' separates key from value, so "adName:a:b" gives key adName
                // and value "a:b".
                String value = property.substring(colonIndex + 1);
                jsonBuilder.append("\"").append(key).append("\":");
                // rate and useTopMost are written raw, so their values must already be valid JSON
                // literals such as 50 or true; otherwise Gson throws and the item is dropped.
                if (key.equals("rate") || key.equals("useTopMost")) { // 数字或布尔值不加引号
                    jsonBuilder.append(value);
                } else { // 字符串值需要加引号
                    jsonBuilder.append("\"").append(value).append("\"");
                }
                // Adds a comma after every property except the last. Because a property without
                // ':' aborts the item, count matches the property index here.
                if (count < properties.length - 1) {
                    jsonBuilder.append(","); // 不是最后一个属性，添加逗号
                }
                count++;
            }
            jsonBuilder.append("}");

            // 使用 Gson 库解析 JSON 字符串为 AdDisplay 对象
            try {
                AdDisplay adDisplay = new Gson().fromJson(jsonBuilder.toString(), AdDisplay.class);
                if (adDisplay != null) {
                    adDisplays.add(adDisplay); // 将 AdDisplay 对象添加到列表中
                }
            } catch (Exception e) {
                e.printStackTrace(); // 解析错误时打印异常信息
            }
        }

        return adDisplays;
    }

    /**
     * Unlike updateStrategyDisplay, this creates and appends a new placement when the position is
     * unknown. It also replaces the display list even if parsing yields an empty list.
     */
    public void addStrategyDisplay(String position, String display) {
        AdStrategy strategy = this.findAdStrategy(position);
        if (strategy == null) {
            strategy = new AdStrategy();
            AdPlacement placement = new AdPlacement();
            placement.setPosition(position);
            placement.setStrategy(strategy);
            ads.add(placement);
        }
        strategy.setDisplay(string2AdDisplays(display));
    }

    public List<AdAppIds> getAdAppIds() {
        return adAppIds;
    }

    public List<AdPlacement> getAds() {
        return ads;
    }

    /**
     * Lazily creates a one-day cycle and stores it, so repeated calls return the same object.
     */
    public AdUpdateCycle getUpdateCycle() {
        if (updateCycle == null) {
            updateCycle = new AdUpdateCycle();
            updateCycle.setUnit("day");
            updateCycle.setValue(1);
        }
        return updateCycle;
    }

    public boolean isSample() {
        return sample;
    }

    /**
     * Returns true for any argument.
     */
    public boolean canAnalysisAd(String s) {
        return true;
    }

    public void setAdAppIds(List<AdAppIds> adAppIds) {
        this.adAppIds = adAppIds;
    }

    public void setAds(List<AdPlacement> ads) {
        this.ads = ads;
    }

    public void setUpdateCycle(AdUpdateCycle updateCycle) {
        this.updateCycle = updateCycle;
    }

    /**
     * Does nothing for an unknown position. It keeps the old display list when the string parses
     * to no entries, so a malformed string cannot wipe an existing strategy.
     */
    public void updateStrategyDisplay(String position, String display) {
        AdStrategy strategy = this.findAdStrategy(position);
        if (strategy == null) {
            return;
        }
        List<AdDisplay> displays = string2AdDisplays(display);
        if (displays.size() > 0) {
            strategy.setDisplay(displays);
        }
    }
}
