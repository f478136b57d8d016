// Stand-in for the app backend's ad config (POST /config/v2/ad-config/get_config, part of
// BackendServer), which AdsConfigHelper asks once the stored config is older than its cycle. The
// server keeps one ad config in the shape AdsConfig parses (update cycle, the ad SDK's app id,
// each position's strategy with its display entry) and the ad switches that RemoteConfig takes
// from it (rc_splash_ad_enabled, ...). The reply is not the backend's envelope but the one
// ResponseAdConfig parses: {"errCode":"0","data":"<the config as a JSON string>"}.
package backend;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdConfigArea implements BackendServer.Area {
    /** The ad SDK the app registers (DefaultAdsProvider's GroMore adapter). */
    private static final String SDK = "tt_gromore";

    private final Gson gson = new Gson();
    private final Map<String, Object> config = new LinkedHashMap<>();
    private final List<Map<String, Object>> ads = new ArrayList<>();
    private final Map<String, Boolean> switches = new LinkedHashMap<>();

    public AdConfigArea() {
        Map<String, Object> cycle = new LinkedHashMap<>();
        cycle.put("unit", "hour");
        cycle.put("value", 24);
        config.put("updateCycle", cycle);
        Map<String, Object> appId = new LinkedHashMap<>();
        appId.put("adName", SDK);
        appId.put("appId", "audiofitplus");
        config.put("adAppIds", Collections.singletonList(appId));
        config.put("ads", ads);
        place("splash", "splash");
        place("main_banner", "banner");
        place("reward", "reward");
        place("interstitial", "interstitial");
        place("interstitial_window", "interstitial_window");
        place("item_list", "native_small");
        place("exit_menu", "native_small");
        // the switches of a server that serves this app's ads: ads and popups on, the splash ad
        // (also on a return to the app) instead of the interstitials
        switches.put("rc_splash_ad_enabled", true);
        switches.put("rc_interstitial_window_enabled", false);
        switches.put("rc_ad_disabled", false);
        switches.put("rc_popup_disabled", false);
    }

    @Override
    public void register(BackendServer server) {
        server.add("POST", "/config/v2/ad-config/get_config", BackendServer.Access.OPEN, r -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (this) {
                if (r.param("app") == null || r.param("app").isEmpty()) {
                    reply.put("errCode", "1");
                } else {
                    Map<String, Object> data = new LinkedHashMap<>(config);
                    data.putAll(switches);
                    reply.put("errCode", "0");
                    reply.put("data", gson.toJson(data));
                }
                return new BackendServer.Raw(gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
            }
        });
    }

    /** A position shown in order ("normal") from one entry: the SDK's unit "ad-unit-<position>". */
    private void place(String position, String adType) {
        Map<String, Object> display = new LinkedHashMap<>();
        display.put("adName", SDK);
        display.put("adType", adType);
        display.put("unitId", "ad-unit-" + position);
        Map<String, Object> strategy = new LinkedHashMap<>();
        strategy.put("name", "normal");
        strategy.put("display", Collections.singletonList(display));
        Map<String, Object> placement = new LinkedHashMap<>();
        placement.put("position", position);
        placement.put("strategy", strategy);
        ads.add(placement);
    }

    /** Sets an ad switch of RemoteConfig (e.g. rc_splash_ad_enabled) in the config. */
    public synchronized void setSwitch(String key, boolean on) {
        switches.put(key, on);
    }
}
