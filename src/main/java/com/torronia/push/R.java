package com.torronia.push;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int fontProviderAuthority = 2130968799;
        public static final int fontProviderCerts = 2130968800;
        public static final int fontProviderFetchStrategy = 2130968801;
        public static final int fontProviderFetchTimeout = 2130968802;
        public static final int fontProviderPackage = 2130968803;
        public static final int fontProviderQuery = 2130968804;
        public static final int fontStyle = 2130968805;
        public static final int fontWeight = 2130968807;
        public static final int font = 2130968797;
        public static final int imageAspectRatio = 2130968834;
        public static final int imageAspectRatioAdjust = 2130968835;
        public static final int circleCrop = 2130968702;
        public static final int scopeUris = 2130968981;
        public static final int colorScheme = 2130968725;
        public static final int buttonSize = 2130968665;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131099791;
        public static final int notification_icon_bg_color = 2131099792;
        public static final int ripple_material_light = 2131099803;
        public static final int secondary_text_default_material_light = 2131099805;
        public static final int secondary_text_default_material_dark = 2131099804;
        public static final int primary_text_default_material_dark = 2131099798;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099708;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099706;
        public static final int common_google_signin_btn_text_dark = 2131099704;
        public static final int common_google_signin_btn_text_light_focused = 2131099712;
        public static final int common_google_signin_btn_tint = 2131099714;
        public static final int common_google_signin_btn_text_light_default = 2131099710;
        public static final int common_google_signin_btn_text_light_pressed = 2131099713;
        public static final int common_google_signin_btn_text_light = 2131099709;
        public static final int common_google_signin_btn_text_dark_focused = 2131099707;
        public static final int notification_material_background_media_default_color = 2131099793;
        public static final int common_google_signin_btn_text_light_disabled = 2131099711;
        public static final int common_google_signin_btn_text_dark_default = 2131099705;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int notification_big_circle_margin = 2131165401;
        public static final int notification_small_icon_background_padding = 2131165409;
        public static final int compat_button_padding_vertical_material = 2131165276;
        public static final int notification_right_icon_size = 2131165407;
        public static final int notification_media_narrow_margin = 2131165406;
        public static final int compat_button_padding_horizontal_material = 2131165275;
        public static final int notification_large_icon_width = 2131165404;
        public static final int compat_control_corner_material = 2131165277;
        public static final int notification_top_pad_large_text = 2131165413;
        public static final int compat_button_inset_vertical_material = 2131165274;
        public static final int notification_subtext_size = 2131165411;
        public static final int notification_small_icon_size_as_large = 2131165410;
        public static final int notification_main_column_padding_top = 2131165405;
        public static final int notification_content_margin_start = 2131165402;
        public static final int compat_button_inset_horizontal_material = 2131165273;
        public static final int notification_large_icon_height = 2131165403;
        public static final int notification_action_text_size = 2131165400;
        public static final int notification_right_side_padding_top = 2131165408;
        public static final int notification_action_icon_size = 2131165399;
        public static final int notification_top_pad = 2131165412;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int googleg_standard_color_18 = 2131230859;
        public static final int common_google_signin_btn_text_disabled = 2131230847;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230846;
        public static final int common_google_signin_btn_icon_light_focused = 2131230840;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230837;
        public static final int common_google_signin_btn_text_light_focused = 2131230849;
        public static final int googleg_disabled_color_18 = 2131230858;
        public static final int notification_template_icon_low_bg = 2131231034;
        public static final int common_google_signin_btn_icon_light_normal = 2131230841;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230835;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230836;
        public static final int common_google_signin_btn_text_dark = 2131230843;
        public static final int notification_bg_normal_pressed = 2131231031;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230842;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230851;
        public static final int notification_icon_background = 2131231032;
        public static final int common_google_signin_btn_icon_dark = 2131230834;
        public static final int notification_template_icon_bg = 2131231033;
        public static final int common_google_signin_btn_icon_disabled = 2131230838;
        public static final int common_google_signin_btn_text_dark_focused = 2131230844;
        public static final int common_google_signin_btn_text_light_normal = 2131230850;
        public static final int notification_action_background = 2131231025;
        public static final int common_google_signin_btn_text_light = 2131230848;
        public static final int notify_panel_notification_icon_bg = 2131231036;
        public static final int common_google_signin_btn_text_dark_normal = 2131230845;
        public static final int common_google_signin_btn_icon_light = 2131230839;
        public static final int notification_tile_bg = 2131231035;
        public static final int common_full_open_on_phone = 2131230833;
        public static final int notification_bg_low_pressed = 2131231029;
        public static final int notification_bg_normal = 2131231030;
        public static final int notification_bg_low = 2131231027;
        public static final int notification_bg = 2131231026;
        public static final int notification_bg_low_normal = 2131231028;
    }

    public static final class id {
        private id() {
        }

        public static final int action_divider = 2131296274;
        public static final int right_icon = 2131296654;
        public static final int adjust_width = 2131296300;
        public static final int wide = 2131296919;
        public static final int adjust_height = 2131296299;
        public static final int end_padder = 2131296374;
        public static final int standard = 2131296764;
        public static final int chronometer = 2131296333;
        public static final int light = 2131296507;
        public static final int async = 2131296308;
        public static final int blocking = 2131296312;
        public static final int icon_group = 2131296412;
        public static final int forever = 2131296398;
        public static final int auto = 2131296309;
        public static final int right_side = 2131296655;
        public static final int dark = 2131296345;
        public static final int text2 = 2131296781;
        public static final int italic = 2131296436;
        public static final int text = 2131296780;
        public static final int icon_only = 2131296413;
        public static final int line3 = 2131296509;
        public static final int line1 = 2131296508;
        public static final int normal = 2131296553;
        public static final int status_bar_latest_event_content = 2131296766;
        public static final int none = 2131296552;
        public static final int action0 = 2131296264;
        public static final int action_container = 2131296272;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int cancel_action = 2131296324;
        public static final int icon = 2131296411;
        public static final int info = 2131296422;
        public static final int media_actions = 2131296526;
        public static final int notification_background = 2131296554;
        public static final int notification_main_column = 2131296555;
        public static final int notification_main_column_container = 2131296556;
        public static final int time = 2131296794;
        public static final int title = 2131296795;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_template_icon_group = 2131493027;
        public static final int notification_media_action = 2131493020;
        public static final int notification_template_part_chronometer = 2131493031;
        public static final int notification_template_big_media_narrow_custom = 2131493025;
        public static final int notification_template_part_time = 2131493032;
        public static final int notification_template_big_media = 2131493022;
        public static final int notification_template_media = 2131493029;
        public static final int notification_media_cancel_action = 2131493021;
        public static final int notification_action_tombstone = 2131493019;
        public static final int notification_template_big_media_narrow = 2131493024;
        public static final int notification_template_custom_big = 2131493026;
        public static final int notification_template_media_custom = 2131493030;
        public static final int notification_action = 2131493018;
        public static final int notification_template_lines_media = 2131493028;
        public static final int notification_template_big_media_custom = 2131493023;
    }

    public static final class string {
        private string() {
        }

        public static final int common_google_play_services_install_title = 2131624019;
        public static final int common_google_play_services_unknown_issue = 2131624022;
        public static final int common_signin_button_text = 2131624030;
        public static final int common_google_play_services_notification_ticker = 2131624021;
        public static final int common_google_play_services_enable_button = 2131624014;
        public static final int common_google_play_services_notification_channel_name = 2131624020;
        public static final int common_open_on_phone = 2131624029;
        public static final int common_google_play_services_wear_update_text = 2131624028;
        public static final int app_name = 2131623993;
        public static final int common_google_play_services_updating_text = 2131624027;
        public static final int common_google_play_services_update_button = 2131624024;
        public static final int common_google_play_services_enable_title = 2131624016;
        public static final int common_google_play_services_install_button = 2131624017;
        public static final int common_google_play_services_update_title = 2131624026;
        public static final int common_google_play_services_enable_text = 2131624015;
        public static final int common_google_play_services_unsupported_text = 2131624023;
        public static final int fcm_fallback_notification_channel_label = 2131624067;
        public static final int status_bar_notification_info_overflow = 2131624338;
        public static final int common_google_play_services_install_text = 2131624018;
        public static final int common_signin_button_text_long = 2131624031;
        public static final int common_google_play_services_update_text = 2131624025;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_scopeUris = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int[] FontFamily = {2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968797, 2130968805, 2130968806, 2130968807, 2130969121};
        public static final int[] LoadingImageView = {2130968702, 2130968834, 2130968835};
        public static final int[] SignInButton = {2130968665, 2130968725, 2130968981};
    }

    public static final class style {
        private style() {
        }

        public static final int Widget_Compat_NotificationActionContainer = 2131689934;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689757;
        public static final int TextAppearance_Compat_Notification = 2131689755;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689759;
        public static final int TextAppearance_Compat_Notification_Time = 2131689761;
        public static final int Widget_Compat_NotificationActionText = 2131689935;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689762;
        public static final int TextAppearance_Compat_Notification_Title = 2131689763;
        public static final int TextAppearance_Compat_Notification_Info = 2131689756;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689758;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689764;
        public static final int TextAppearance_Compat_Notification_Media = 2131689760;
    }
}
