package gromore;

import adconfig.SdkSettings;

/**
 * GroMore接入参数: the platform name and media (app) id, the app secret, and the ad units.
 */
public class GromoreSettings extends SdkSettings {
    private final String name;
    private final String appId;
    private String appSecret;

    public GromoreSettings(String name, String appId) {
        this.name = name;
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
