package com.lordavia.commonapi.entiy;

import java.util.HashMap;

/**
 * 积分全量信息 (get_score, also kept in User2.other_data): the balance, today's use of each
 * earning task, the ad-free reward and the effects bought with points. Field names are the
 * server's JSON keys.
 */
public class ScoreAll {
    private int score;
    private Task sign_in;
    private Task sharing;
    private Task incentive_ad;
    private NoAd no_ad;
    /**
     * Rule id (e.g. RULE_UNLOCK_EFFECT_ECHO) to whether that effect has been bought.
     */
    private HashMap<String, Boolean> effect;

    public int getScore() {
        return score;
    }

    public Task getSign_in() {
        return sign_in;
    }

    public Task getSharing() {
        return sharing;
    }

    public Task getIncentive_ad() {
        return incentive_ad;
    }

    public NoAd getNo_ad() {
        return no_ad;
    }

    public HashMap<String, Boolean> getEffect() {
        return effect;
    }

    /**
     * 任务次数: used times today out of num allowed.
     */
    public static class Task {
        private int used;
        private int num;

        public int getUsed() {
            return used;
        }

        public int getNum() {
            return num;
        }
    }

    /**
     * 免广告: whether the points-bought ad-free time is running, and when it ends.
     */
    public static class NoAd {
        private Boolean no_ad;
        private String expires_in;

        public Boolean getNo_ad() {
            return no_ad;
        }

        public String getExpires_in() {
            return expires_in;
        }
    }
}
