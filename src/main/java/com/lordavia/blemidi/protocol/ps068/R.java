package com.lordavia.blemidi.protocol.ps068;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 2131886146;

        private string() {}
    }
}
