package com.lordavia.ad;

public final class R {
    private R() {
    }

    public static final class color {
        public static int cmcc_banner_ad_tips_color = 2131099725;
        public static int cmcc_banner_button_color = 2131099726;
        public static int colorAccent = 2131099727;
        public static int colorPrimary = 2131099737;
        public static int colorPrimaryDark = 2131099738;
        public static int main_menu_text_selector = 2131099869;
        public static int ttc_menu_text_color = 2131100043;
        public static int ttc_menu_text_selected_color = 2131100044;

        private color() {
        }
    }

    public static final class drawable {
        public static int circle_red = 2131230868;
        public static int cmcc_banner_ad_tips_bg = 2131230872;
        public static int cmcc_banner_button_bg = 2131230873;
        public static int csetting = 2131230876;
        public static int csetting_select = 2131230877;
        public static int csetting_selector = 2131230878;
        public static int home = 2131231049;
        public static int home_selected = 2131231050;
        public static int home_slector = 2131231051;
        public static int novel = 2131231300;
        public static int novel_selected = 2131231301;
        public static int novel_slector = 2131231302;
        public static int splash_ad_background = 2131231436;
        public static int video = 2131231515;
        public static int video_select = 2131231519;
        public static int video_slector = 2131231520;

        private drawable() {
        }
    }

    public static final class id {
        public static int ll = 2131362493;
        public static int tip = 2131363058;

        private id() {
        }
    }

    public static final class layout {
        public static int tip_tab_laout = 2131558692;

        private layout() {
        }
    }

    public static final class string {
        public static int _skip = 2131886080;
        public static int error_tip = 2131886314;
        public static int home = 2131886436;
        public static int novel = 2131886643;
        public static int video = 2131886976;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131951639;

        private style() {
        }
    }
}
