package com.dravalix.hxbns;

public final class R {

    public static final class attr {
        public static final int metaButtonBarButtonStyle = 2130771969;
        public static final int metaButtonBarStyle = 2130771968;
    }

    public static final class color {
        public static final int act_background = 2131099648;
        public static final int black = 2131099649;
        public static final int blue = 2131099650;
        public static final int darkgrey = 2131099651;
        public static final int gary = 2131099652;
        public static final int gray_lite = 2131099653;
        public static final int grey = 2131099654;
        public static final int itemlist = 2131099655;
        public static final int phone_bg = 2131099656;
        public static final int red = 2131099657;
        public static final int textColor = 2131099658;
        public static final int transparent = 2131099659;
        public static final int watermark_hint = 2131099660;
        public static final int white = 2131099661;
    }

    public static final class drawable {
        public static final int addfriend = 2130837504;
        public static final int app_banner = 2130837505;
        public static final int app_icon = 2130837506;
        public static final int ares_splash = 2130837507;
        public static final int femalebk = 2130837508;
        public static final int fun_error_page = 2130837509;
        public static final int fun_error_page_bg = 2130837510;
        public static final int fun_top_bg = 2130837511;
        public static final int fun_top_button_default = 2130837512;
        public static final int malebk = 2130837513;
        public static final int returnpic = 2130837514;
    }

    public static final class id {
        public static final int addFriend = 2131230732;
        public static final int button = 2131230721;
        public static final int fun_error_page_back_game_btn = 2131230727;
        public static final int fun_error_page_btn = 2131230728;
        public static final int fun_error_page_head_relativelayout = 2131230725;
        public static final int fun_error_page_hint_msg_tv = 2131230726;
        public static final int fun_error_page_linearlayout = 2131230724;
        public static final int imageView = 2131230723;
        public static final int infoBody = 2131230731;
        public static final int infoHead = 2131230730;
        public static final int mapView = 2131230720;
        public static final int name = 2131230729;
        public static final int u3d_layout = 2131230722;
    }

    public static final class layout {
        public static final int activity_unity_player_native = 2130903040;
        public static final int fun_error_page = 2130903041;
        public static final int lbs_info_contents = 2130903042;
    }

    public static final class string {
        public static final int ZENVOVO_CHANNEL_TEST = 2131034120;
        public static final int ZENVOVO_LOGIN_FLAG_TEST = 2131034121;
        public static final int ZENVOVO_NOT_LOGIN_FLAG_TEST = 2131034122;
        public static final int app_name = 2131034123;
        public static final int zenvovo_checknetwork = 2131034113;
        public static final int zenvovo_delaypay = 2131034117;
        public static final int zenvovo_getorderfail = 2131034116;
        public static final int zenvovo_networkerror = 2131034112;
        public static final int zenvovo_pay_maxnum_error = 2131034118;
        public static final int zenvovo_startpay = 2131034114;
        public static final int zenvovo_submitfail = 2131034115;
        public static final int zenvovo_tip = 2131034119;
    }

    public static final class style {
        public static final int TransparentTheme = 2131165184;
        public static final int UnityThemeSelector = 2131165185;
    }

    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {R.attr.metaButtonBarStyle, R.attr.metaButtonBarButtonStyle};
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
    }

    public static final class xml {
        public static final int provider_paths = 2130968576;
    }
}
