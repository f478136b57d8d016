package com.lordavia.userdatacollection.core;

public final class R {
    private R() {
    }

    public static final class color {
        public static int colorAccent = 2131099727;
        public static int colorPrimary = 2131099737;
        public static int colorPrimaryDark = 2131099738;
        public static int text_disable_hint_white = 2131100032;
        public static int text_primary_white = 2131100035;
        public static int text_secondary_white = 2131100037;
        public static int udc_link_color = 2131100070;
        public static int udc_negative_button_color = 2131100071;
        public static int udc_positive_button_color = 2131100072;

        private color() {
        }
    }

    public static final class drawable {
        public static int page_back = 2131231340;
        public static int udc_btn_bg = 2131231505;
        public static int udc_btn_bg_hl = 2131231506;
        public static int udc_round_rect = 2131231507;
        public static int udc_round_rect_hl = 2131231508;
        public static int udc_round_rect_hl_p = 2131231509;
        public static int udc_round_rect_p = 2131231510;

        private drawable() {
        }
    }

    public static final class id {
        public static int alertMessage = 2131361914;
        public static int alertTitle = 2131361915;
        public static int anchor1 = 2131361922;
        public static int anchor2 = 2131361923;
        public static int attention = 2131361936;
        public static int back = 2131361943;
        public static int btn_cancel = 2131361983;
        public static int btn_confirm = 2131361985;
        public static int buttonPanel = 2131362013;
        public static int checkbox_read_policy = 2131362043;
        public static int contentPanel = 2131362075;
        public static int message1 = 2131362612;
        public static int message2 = 2131362613;
        public static int message3 = 2131362614;
        public static int msg_body = 2131362637;
        public static int msg_header = 2131362638;
        public static int myProgressBar = 2131362669;
        public static int permission_tip = 2131362755;
        public static int pp_webview = 2131362775;
        public static int scrollView = 2131362873;
        public static int titleDivider = 2131363065;
        public static int topBar = 2131363083;
        public static int topPanel = 2131363085;
        public static int tv_title = 2131363207;
        public static int webview = 2131363291;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_webview = 2131558468;
        public static int consent_dlg = 2131558478;
        public static int tip_dlg = 2131558691;
        public static int udc_compliance_dlg = 2131558702;
        public static int udc_rationale_dlg = 2131558703;
        public static int udc_web_compliance_dlg = 2131558704;

        private layout() {
        }
    }

    public static final class string {
        public static int close_conset = 2131886206;
        public static int close_conset_cancle = 2131886207;
        public static int close_conset_tip = 2131886208;
        public static int consent_Provider_list = 2131886227;
        public static int consent_content = 2131886228;
        public static int consent_label_agree = 2131886229;
        public static int consent_label_back = 2131886230;
        public static int consent_label_skip = 2131886231;
        public static int consent_more = 2131886232;
        public static int consent_title = 2131886233;
        public static int default_link_no_ad_provider = 2131886255;
        public static int label_has_read_policy = 2131886480;
        public static int privacy_policy = 2131886698;
        public static int setting_consent_close_label = 2131886841;
        public static int setting_consent_open_label = 2131886842;
        public static int udc_compliance_title = 2131886911;
        public static int udc_consent_content = 2131886912;
        public static int udc_consent_label_agree = 2131886913;
        public static int udc_consent_label_skip = 2131886914;
        public static int udc_consent_title = 2131886915;
        public static int udc_desc_access_fine_location = 2131886916;
        public static int udc_desc_access_network_state = 2131886917;
        public static int udc_desc_camera = 2131886918;
        public static int udc_desc_internet = 2131886919;
        public static int udc_desc_query_install_packages = 2131886920;
        public static int udc_desc_read_external_storage = 2131886921;
        public static int udc_desc_read_media_audio = 2131886922;
        public static int udc_desc_read_media_photo = 2131886923;
        public static int udc_desc_read_media_video = 2131886924;
        public static int udc_desc_read_phone_state = 2131886925;
        public static int udc_desc_record_audio = 2131886926;
        public static int udc_desc_wake_lock = 2131886927;
        public static int udc_desc_write_external_storage = 2131886928;
        public static int udc_label_about_permission = 2131886929;
        public static int udc_label_access_fine_location = 2131886930;
        public static int udc_label_access_network_state = 2131886931;
        public static int udc_label_camera = 2131886932;
        public static int udc_label_cancel = 2131886933;
        public static int udc_label_confirm = 2131886934;
        public static int udc_label_internet = 2131886935;
        public static int udc_label_permission_tip_title = 2131886936;
        public static int udc_label_query_install_packages = 2131886937;
        public static int udc_label_read_external_storage = 2131886938;
        public static int udc_label_read_phone_state = 2131886939;
        public static int udc_label_record_audio = 2131886940;
        public static int udc_label_request_permission = 2131886941;
        public static int udc_label_set_permission = 2131886942;
        public static int udc_label_wake_lock = 2131886943;
        public static int udc_label_write_external_storage = 2131886944;
        public static int udc_note_attention = 2131886945;
        public static int udc_note_check_agree = 2131886946;
        public static int udc_note_compliance = 2131886947;
        public static int udc_note_compliance_1 = 2131886948;
        public static int udc_note_compliance_2 = 2131886949;
        public static int udc_note_compliance_3 = 2131886950;
        public static int udc_note_request_permission = 2131886951;
        public static int udc_note_welcome = 2131886952;
        public static int udc_privacy_policy_url = 2131886953;
        public static int udc_tip_request_permission = 2131886954;
        public static int udc_user_agreement_url = 2131886955;
        public static int user_agreement = 2131886965;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131951639;

        private style() {
        }
    }
}
