package com.lordavia.ad.xunfei;

public final class R {
    private R() {}

    public static final class color {
        public static int text_primary_white = 2131100035;

        private color() {}
    }

    public static final class drawable {
        public static int xunfei_back = 2131231563;
        public static int xunfei_close = 2131231564;

        private drawable() {}
    }

    public static final class id {
        public static int back = 2131361943;
        public static int close = 2131362058;
        public static int progressBar1 = 2131362783;
        public static int topBar = 2131363083;
        public static int tv_tip = 2131363205;
        public static int tv_title = 2131363207;
        public static int view_loading = 2131363245;
        public static int view_retry = 2131363248;
        public static int webview1 = 2131363292;

        private id() {}
    }

    public static final class layout {
        public static int activity_ad_web = 2131558433;

        private layout() {}
    }

    public static final class string {
        public static int xunfei_ad_loading = 2131887080;
        public static int xunfei_ad_retry = 2131887081;
        public static int xunfei_download_failed = 2131887082;
        public static int xunfei_download_null = 2131887083;
        public static int xunfei_download_success = 2131887084;
        public static int xunfei_ringtone_store = 2131887085;
        public static int xunfei_save_failed = 2131887086;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131951639;

        private style() {}
    }
}
