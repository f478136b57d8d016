package com.lordavia.ad.ttgromore;

public final class R {
    private  R() {}

    public static final class xml {
        public static int tt_file_paths = 2132082699;
        public static int bd_file_paths = 2132082688;
        public static int gdt_file_path = 2132082690;
        private xml() {}
    }
}
