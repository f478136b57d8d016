package com.lordavia.opensdk.core;

public final class R {
    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static int push_bottom_in = 2130772052;

        public static int push_bottom_out = 2130772053;
    }

    public static final class color {

        private color() {
        }

        public static int btn_default_pressed = 2131099712;

        public static int pay_pop_line_color = 2131099964;

        public static int pay_pop_text_color = 2131099965;

        public static int pay_pop_window_bg = 2131099966;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int btn_default_selector = 2131230846;

        public static int icon_huawei = 2131231122;

        public static int icon_huawei_r = 2131231123;

        public static int icon_qq_login = 2131231147;

        public static int icon_weixin = 2131231171;

        public static int icon_wx = 2131231172;

        public static int icon_zfb = 2131231175;
    }

    public static final class id {

        private id() {
        }

        public static int man = 2131362583;

        public static int message = 2131362611;

        public static int pay_huawei_line = 2131362746;

        public static int pay_huawei_tv = 2131362747;

        public static int pay_weixin_line = 2131362748;

        public static int pay_weixin_tv = 2131362749;

        public static int pay_zhifu_line = 2131362750;

        public static int pay_zhifu_tv = 2131362751;
    }

    public static final class layout {

        private layout() {
        }

        public static int pay_process = 2131558653;

        public static int pay_progress_layout = 2131558654;

        public static int pop_pay_select = 2131558661;

        public static int sdk_process = 2131558667;
    }

    public static final class string {
        private string() {
        }

        public static int alipay_no = 2131886124;

        public static int has_abnormity_order = 2131886428;

        public static int has_subscribe_order = 2131886429;

        public static int huawei = 2131886438;

        public static int in_processing = 2131886442;

        public static int no_support = 2131886626;

        public static int no_wx = 2131886630;

        public static int not_init_login_mode = 2131886633;

        public static int not_init_paymode = 2131886634;

        public static int not_support_pay_huawei = 2131886638;

        public static int open_edit_subscribe_faild = 2131886647;

        public static int order_error = 2131886653;

        public static int pay_error = 2131886664;

        public static int pay_error_has_sub = 2131886665;

        public static int select_pay = 2131886831;

        public static int weixin = 2131887074;

        public static int work_no = 2131887076;

        public static int zhifubao = 2131887091;
    }

    public static final class style {

        private style() {
        }

        public static int ProgressActivityDialogStyle = 2131951944;

        public static int default_dialog = 2131952432;

        public static int pay_pop_anim = 2131952462;

        public static int pay_pop_line_style = 2131952463;

        public static int pay_pop_text_style = 2131952464;
    }

    public static final class xml {

        private xml() {
        }

        public static int network_security_config = 2132082691;
    }
}
