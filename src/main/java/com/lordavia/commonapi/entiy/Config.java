package com.lordavia.commonapi.entiy;

import java.io.Serializable;

/**
 * 在线配置 (config/v4/config/get_config). Serializable, because DiscountManager caches it in a file
 * with the time it was fetched (lastGetTime, epoch milliseconds).
 */
public class Config implements Serializable {
    private static final long serialVersionUID = 1L;
    private VersionInfo verisonInfo;
    private boolean showPhoneBind;
    private boolean openCreateLimit;
    private boolean openLoginCreateLimit;
    private boolean applyCreditCard;
    private long lastGetTime;
    private HifivConfig hifivConfig;
    private MusicIringConfig musicIringConfig;
    private PangrowthConfig pangrowthConfig;

    /**
     * The newest app version; null when the server names none.
     */
    public VersionInfo getVerisonInfo() {
        return verisonInfo;
    }

    public boolean isShowPhoneBind() {
        return showPhoneBind;
    }

    public boolean isOpenCreateLimit() {
        return openCreateLimit;
    }

    public boolean isOpenLoginCreateLimit() {
        return openLoginCreateLimit;
    }

    public boolean isApplyCreditCard() {
        return applyCreditCard;
    }

    public long getLastGetTime() {
        return lastGetTime;
    }

    public void setLastGetTime(long lastGetTime) {
        this.lastGetTime = lastGetTime;
    }

    public HifivConfig getHifivConfig() {
        return hifivConfig;
    }

    public MusicIringConfig getMusicIringConfig() {
        return musicIringConfig;
    }

    public PangrowthConfig getPangrowthConfig() {
        return pangrowthConfig;
    }

    /**
     * forces: the update may not be put off.
     */
    public static class VersionInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private int versionCode;
        private String version;
        private boolean forces;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersion() {
            return version;
        }

        public boolean isForces() {
            return forces;
        }
    }

    /**
     * Hi-five music library settings; no field of it is read in the app.
     */
    public static class HifivConfig implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Ringtone library settings; no field of it is read in the app.
     */
    public static class MusicIringConfig implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Short-play settings: whether the DJ entry is open, how many are free and how many an ad
     * unlocks.
     */
    public static class PangrowthConfig implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean openDJ;
        private int freeDJ;
        private int adUnLockDJ;

        public boolean isOpenDJ() {
            return openDJ;
        }

        public void setOpenDJ(boolean openDJ) {
            this.openDJ = openDJ;
        }

        public int getFreeDJ() {
            return freeDJ;
        }

        public void setFreeDJ(int freeDJ) {
            this.freeDJ = freeDJ;
        }

        public int getAdUnLockDJ() {
            return adUnLockDJ;
        }

        public void setAdUnLockDJ(int adUnLockDJ) {
            this.adUnLockDJ = adUnLockDJ;
        }
    }
}
