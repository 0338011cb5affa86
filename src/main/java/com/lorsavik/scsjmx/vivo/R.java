package com.lorsavik.scsjmx.vivo;

public final class R {

    public static final class bool {
        public static final int admob_test = 2130771968;
        public static final int connect_games = 2130771969;
        public static final int show_admob = 2130771970;
    }

    public static final class drawable {
        public static final int bg = 2130837504;
        public static final int bg_close_btn = 2130837505;
        public static final int bg_detail_btn = 2130837506;
        public static final int bg_install_btn = 2130837507;
        public static final int ic_launcher = 2130837508;
        public static final int tiaoguo = 2130837509;
        public static final int tiaoguo_1 = 2130837510;
    }

    public static final class id {
        public static final int admob = 2130903040;
        public static final int app = 2130903041;
        public static final int app_ad_logo = 2130903042;
        public static final int app_bg = 2130903043;
        public static final int app_desc_view = 2130903044;
        public static final int app_icon_view = 2130903045;
        public static final int app_layout = 2130903046;
        public static final int app_title_view = 2130903047;
        public static final int img_poster = 2130903048;

        public static final int install_btn = 2130903049;
        public static final int root = 2130903050;
        public static final int website_ad_layout = 2130903051;
        public static final int website_ad_logo = 2130903052;
    }

    public static final class layout {
        public static final int activity_native_ad = 2130968576;

        public static final int main = 2130968577;
    }

    public static final class mipmap {
        public static final int ad_logo_img = 2131034112;
        public static final int ic_launcher = 2131034113;
        public static final int ic_launcher_round = 2131034114;
        public static final int install_bn_normal_bg_img = 2131034115;
        public static final int install_bn_pressed_bg_img = 2131034116;
        public static final int vivo_module_biz_ui_interstitial_detail_bn_normal = 2131034117;
        public static final int vivo_module_biz_ui_interstitial_detail_bn_pressed = 2131034118;
    }

    public static final class string {
        public static final int adMob_banner = 2131099648;
        public static final int adMob_interstitial = 2131099649;
        public static final int app_id = 2131099650;
        public static final int app_name = 2131099651;
        public static final int leaderboard = 2131099652;
    }

    public static final class style {
        public static final int GdxTheme = 2131165184;
    }

    public static final class xml {
        public static final int bd_file_paths = 2131230720;
        public static final int gdt_file_path = 2131230721;
    }
}
