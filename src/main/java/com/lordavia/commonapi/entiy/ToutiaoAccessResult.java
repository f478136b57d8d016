package com.lordavia.commonapi.entiy;

/**
 * 今日头条 access token (get_toutiao_access_token): the token and its expiry in epoch seconds, in
 * an inner data object.
 */
public class ToutiaoAccessResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String access_token;
        private long expiresAt;

        public String getAccess_token() {
            return access_token;
        }

        public long getExpiresAt() {
            return expiresAt;
        }
    }
}
