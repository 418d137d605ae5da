package com.oblatix.opensdk;

public final class R {

    public static final class layout {
        public static final int activity_oblatix_opensdk_auth = 2130903086;
    }

    public static final class Id {
        public static final int btn_back = 2131558842;
        public static final int oblatix_opensdk_auth_appicon = 2131558843;
        public static final int oblatix_opensdk_auth_appname = 2131558844;
        public static final int oblatix_opensdk_auth_text = 2131558845;
        public static final int oblatix_opensdk_auth_text1 = 2131558846;
        public static final int oblatix_opensdk_auth_text2 = 2131558847;
        public static final int oblatix_opensdk_auth_btn = 2131558848;
        public static final int top_layout = 2131558841;
    }

    public static final class drawable {
        public static final int ezopensdk_auth_backbtn_selector = 2130838203;
        public static final int ezopensdk_auth_btn_selector = 2130838204;
        public static final int ezopensdk_auth_common_title_back = 2130838205;
        public static final int ezopensdk_auth_common_title_back_sel = 2130838206;
    }

    public static final class string {
        public static final int app_name = 2131165417;
        public static final int string_oblatix_opensdk_auth_btn = 2131167410;
        public static final int string_oblatix_opensdk_auth_text_1 = 2131167411;
        public static final int string_oblatix_opensdk_auth_text_2 = 2131167412;
        public static final int string_oblatix_opensdk_auth_text_tip = 2131167413;
    }
}
