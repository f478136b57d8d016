package com.lordavia.opensdk.qq;

public final class R {
    private R() {}

    public static final class string {
        public static int tencent_auth_scheme = 2131886892;

        private string() {}
    }
}
