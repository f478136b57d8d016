package com.lordavia.commonapi;

public final class R {

    private R() {
    }

    public static final class xml {
        public static int network_security_config = 2132082691;

        private xml() {
        }
    }
}
