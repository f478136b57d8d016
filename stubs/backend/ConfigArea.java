// Stand-in for the config host's get_config (ConfigAPi, base C; part of BackendServer): the config
// the server keeps, i.e. the latest published version (none until one is published) and whether
// the app asks logged-in users to bind a phone.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigArea implements BackendServer.Area {
    /** The latest published version, or null. */
    private Map<String, Object> release;
    private boolean showPhoneBind = true;

    @Override
    public void register(BackendServer server) {
        server.add("POST", "/config/v4/config/get_config", BackendServer.Access.APP, r -> {
            synchronized (this) {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("verisonInfo", release);
                config.put("showPhoneBind", showPhoneBind);
                return config;
            }
        });
    }

    /** Publishes a version; forces = the app must update. */
    public synchronized void publish(int versionCode, String version, boolean forces) {
        release = new LinkedHashMap<>();
        release.put("versionCode", versionCode);
        release.put("version", version);
        release.put("forces", forces);
    }
}
