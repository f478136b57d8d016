package com.lordavia.opensdk.ali;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }
        public static int alipay_scheme = 2131886125;
    }
}
