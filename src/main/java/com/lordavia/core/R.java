package com.lordavia.core;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int fade_in = 2130772027;
        public static int fade_in_out_reverse = 2130772028;
        public static int fade_out = 2130772029;
        public static int fade_pop_in_from_center = 2130772030;
        public static int fade_pop_out_to_center = 2130772031;
        public static int slide_in_from_bottom = 2130772056;
        public static int slide_in_from_left = 2130772057;
        public static int slide_in_from_right = 2130772058;
        public static int slide_in_from_top = 2130772059;
        public static int slide_out_to_bottom = 2130772060;
        public static int slide_out_to_left = 2130772061;
        public static int slide_out_to_right = 2130772062;
        public static int slide_out_to_top = 2130772063;
        public static int slide_pop_in_from_bottom = 2130772064;
        public static int slide_pop_out_to_bottom = 2130772065;
    }

    public static final class color {
        private color() {
        }

        public static int ad_background = 2131099678;
        public static int ad_background_light = 2131099679;
        public static int btn_color = 2131099705;
        public static int btn_color_disabled = 2131099706;
        public static int btn_color_disabled_light = 2131099707;
        public static int btn_color_light = 2131099708;
        public static int btn_color_pressed = 2131099709;
        public static int btn_color_pressed_light = 2131099710;
        public static int colorAccent = 2131099727;
        public static int colorPrimary = 2131099737;
        public static int colorPrimaryDark = 2131099738;
        public static int colorPrimaryLight = 2131099741;
        public static int colorPrimaryLighter = 2131099742;
        public static int colorPrimaryTranslucent = 2131099743;
        public static int dark_color_selector = 2131099759;
        public static int file_color_selector = 2131099827;
        public static int google_divider_dark = 2131099834;
        public static int google_divider_white = 2131099835;
        public static int item_divider_dark = 2131099852;
        public static int item_press_dark = 2131099853;
        public static int item_press_light = 2131099854;
        public static int light_color_selector = 2131099858;
        public static int page_background = 2131099962;
        public static int page_background_translucent = 2131099963;
        public static int splash_container_background = 2131100011;
        public static int text_disable_hint_dark = 2131100031;
        public static int text_disable_hint_white = 2131100032;
        public static int text_mask_white = 2131100033;
        public static int text_primary_dark = 2131100034;
        public static int text_primary_white = 2131100035;
        public static int text_secondary_dark = 2131100036;
        public static int text_secondary_white = 2131100037;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int actionbar_height = 2131165266;
        public static int activity_horizontal_margin = 2131165267;
        public static int activity_vertical_margin = 2131165268;
        public static int ad_banner_height = 2131165269;
        public static int ad_banner_width = 2131165270;
        public static int appbar_elevation = 2131165273;
        public static int dialog_max_height = 2131165344;
        public static int divider_size = 2131165348;
        public static int shadow_radius = 2131165666;
        public static int text_mark_bitmap_margin = 2131165680;
        public static int text_size_11 = 2131165683;
        public static int text_size_12 = 2131165684;
        public static int text_size_13 = 2131165685;
        public static int text_size_14 = 2131165686;
        public static int text_size_16 = 2131165687;
        public static int thumbnail_size = 2131165689;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bottom_dialog_bg = 2131230834;
        public static int bottom_dialog_window_bg = 2131230835;
        public static int btn_bg_selector_light = 2131230839;
        public static int genuine_btn_bg_selector = 2131231042;
        public static int permissions_tip_pop_bg = 2131231342;
        public static int primary_btn_bg_selector = 2131231350;
        public static int primary_btn_bg_selector_no_corner = 2131231351;
        public static int star = 2131231444;
    }

    public static final class id {
        private id() {
        }

        public static int ad_container = 2131361895;
        public static int btn_cancel = 2131361983;
        public static int btn_ok = 2131361987;
        public static int btn_sure = 2131361998;
        public static int list1 = 2131362487;
        public static int msg = 2131362636;
        public static int rate_prompt_layout = 2131362604;
        public static int root = 2131362851;
        public static int title = 2131363064;
        public static int tvTip = 2131363142;
        public static int tv_message = 2131363179;
        public static int tv_text = 2131363204;
        public static int tv_tips = 2131363206;
        public static int tv_title = 2131363207;
        public static int txt_notification_content = 2131363219;
    }

    public static final class layout {
        private layout() {
        }

        public static int dialog_bottom_exit = 2131558502;
        public static int dialog_native_ad = 2131558511;
        public static int express_ad_view_item = 2131558542;
        public static int item_native_ad = 2131558559;
        public static int item_permission = 2131558560;
        public static int layout_comment_dialog = 2131558565;
        public static int layout_five_star = 2131558569;
        public static int no_data_view_item = 2131558635;
        public static int permission_request_dialog = 2131558655;
        public static int pop_permissions_tip = 2131558662;
    }

    public static final class string {
        private string() {
        }

        public static int _skip = 2131886080;
        public static int business_email = 2131886179;
        public static int close_app = 2131886205;
        public static int desc_access_fine_location = 2131886276;
        public static int desc_read_external_storage = 2131886281;
        public static int desc_read_phone_state = 2131886286;
        public static int desc_write_external_storage = 2131886288;
        public static int dlg_rate_notification = 2131886292;
        public static int feedback = 2131886380;
        public static int feedback_mail_tips = 2131886385;
        public static int get_more = 2131886411;
        public static int get_more_download_directly = 2131886412;
        public static int get_more_other_app = 2131886414;
        public static int get_more_request_coupon = 2131886415;
        public static int go_to_rate = 2131886425;
        public static int goto_now = 2131886427;
        public static int install_genuine = 2131886453;
        public static int invalid_package_error = 2131886470;
        public static int label_about_permission = 2131886478;
        public static int label_set_permission = 2131886488;
        public static int loading = 2131886502;
        public static int no_thanks = 2131886627;
        public static int permission_access_location = 2131886668;
        public static int plus_generic_error = 2131886695;
        public static int privacypolicy_link = 2131886699;
        public static int remove_ad = 2131886732;
        public static int request_permissions = 2131886740;
        public static int send_mail = 2131886836;
        public static int share = 2131886844;
        public static int share_content = 2131886846;
        public static int share_failed = 2131886847;
        public static int share_start = 2131886848;
        public static int share_success = 2131886849;
        public static int sure_exit_app = 2131886876;
        public static int tip_request_permission = 2131886893;
        public static int title_goto_comment = 2131886896;
        public static int un_find_email = 2131886956;
        public static int warn_request_permission = 2131887055;
    }

    public static final class style {
        private style() {
        }

        public static int ActionSheetDialogAnimation = 2131951616;
        public static int ActionSheetDialogStyle = 2131951617;
        public static int AppButtonTextView = 2131951633;
        public static int AppCompatAlertDialogStyle = 2131951634;
        public static int AppDividerViewStyle = 2131951635;
        public static int AppImageButtonStyle = 2131951636;
        public static int AppRecyclerViewStyle = 2131951637;
        public static int AppTabButtonStyle = 2131951638;
        public static int AppTheme = 2131951639;
        public static int AppTheme_AppBar = 2131951640;
        public static int AppTheme_AppBar_Translucent = 2131951641;
        public static int AppTheme_FullScreen = 2131951642;
        public static int AppTheme_TranslucentStatus = 2131951643;
        public static int BaseAppTheme = 2131951862;
        public static int menu_divider_style = 2131952457;
        public static int permission_pop_anim = 2131952465;
        public static int text_big_style = 2131952477;
    }

}
