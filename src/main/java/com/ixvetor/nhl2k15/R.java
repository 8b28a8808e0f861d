package com.ixvetor.nhl2k15;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int badgeTextColor = 2130771987;
        public static final int cameraBearing = 2130771972;
        public static final int cameraTargetLat = 2130771973;
        public static final int cameraTargetLng = 2130771974;
        public static final int cameraTilt = 2130771975;
        public static final int cameraZoom = 2130771976;
        public static final int cuDisplayOptions = 2130771986;
        public static final int mapType = 2130771971;
        public static final int placementTag = 2130771985;
        public static final int uiCompass = 2130771977;
        public static final int uiRotateGestures = 2130771978;
        public static final int uiScrollGestures = 2130771979;
        public static final int uiTiltGestures = 2130771980;
        public static final int uiZoomControls = 2130771981;
        public static final int uiZoomGestures = 2130771982;
        public static final int useViewLifecycle = 2130771983;
        public static final int zOrderOnTop = 2130771984;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 2131165193;
        public static final int common_signin_btn_dark_text_default = 2131165184;
        public static final int common_signin_btn_dark_text_disabled = 2131165186;
        public static final int common_signin_btn_dark_text_focused = 2131165187;
        public static final int common_signin_btn_dark_text_pressed = 2131165185;
        public static final int common_signin_btn_default_background = 2131165192;
        public static final int common_signin_btn_light_text_default = 2131165188;
        public static final int common_signin_btn_light_text_disabled = 2131165190;
        public static final int common_signin_btn_light_text_focused = 2131165191;
        public static final int common_signin_btn_light_text_pressed = 2131165189;
        public static final int common_signin_btn_text_dark = 2131165194;
        public static final int common_signin_btn_text_light = 2131165195;
    }
	
    public static final class drawable {
        public static final int common_signin_btn_icon_dark = 2130837504;
        public static final int common_signin_btn_icon_disabled_dark = 2130837505;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837506;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837507;
        public static final int common_signin_btn_icon_disabled_light = 2130837508;
        public static final int common_signin_btn_icon_focus_dark = 2130837509;
        public static final int common_signin_btn_icon_focus_light = 2130837510;
        public static final int common_signin_btn_icon_light = 2130837511;
        public static final int common_signin_btn_icon_normal_dark = 2130837512;
        public static final int common_signin_btn_icon_normal_light = 2130837513;
        public static final int common_signin_btn_icon_pressed_dark = 2130837514;
        public static final int common_signin_btn_icon_pressed_light = 2130837515;
        public static final int common_signin_btn_text_dark = 2130837516;
        public static final int common_signin_btn_text_disabled_dark = 2130837517;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837518;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837519;
        public static final int common_signin_btn_text_disabled_light = 2130837520;
        public static final int common_signin_btn_text_focus_dark = 2130837521;
        public static final int common_signin_btn_text_focus_light = 2130837522;
        public static final int common_signin_btn_text_light = 2130837523;
        public static final int common_signin_btn_text_normal_dark = 2130837524;
        public static final int common_signin_btn_text_normal_light = 2130837525;
        public static final int common_signin_btn_text_pressed_dark = 2130837526;
        public static final int common_signin_btn_text_pressed_light = 2130837527;
        public static final int downloadbackground = 2130837528;
        public static final int games_achievements_green = 2130837529;
        public static final int games_leaderboards_green = 2130837530;
        public static final int gc_overlay_spinner = 2130837531;
        public static final int ic_launcher = 2130837532;
        public static final int ic_plusone_medium_off_client = 2130837533;
        public static final int ic_plusone_small_off_client = 2130837534;
        public static final int ic_plusone_standard_off_client = 2130837535;
        public static final int ic_plusone_tall_off_client = 2130837536;
        public static final int icon = 2130837537;
        public static final int notify_panel_notification_icon_bg = 2130837538;
        public static final int playhaven = 2130837539;
        public static final int playhaven_badge = 2130837540;
        public static final int playhaven_overlay = 2130837541;
        public static final int rounded_corners = 2130837542;
        public static final int spinner_1 = 2130837543;
        public static final int spinner_10 = 2130837544;
        public static final int spinner_11 = 2130837545;
        public static final int spinner_12 = 2130837546;
        public static final int spinner_2 = 2130837547;
        public static final int spinner_3 = 2130837548;
        public static final int spinner_4 = 2130837549;
        public static final int spinner_5 = 2130837550;
        public static final int spinner_6 = 2130837551;
        public static final int spinner_7 = 2130837552;
        public static final int spinner_8 = 2130837553;
        public static final int spinner_9 = 2130837554;
    }
	
    public static final class id {
        public static final int animation = 2131296261;
        public static final int appIcon = 2131296288;
        public static final int approveCellular = 2131296264;
        public static final int auto = 2131296262;
        public static final int buttonRow = 2131296267;
        public static final int cancelButton = 2131296274;
        public static final int com_playhaven_android_view_Exit = 2131296283;
        public static final int com_playhaven_android_view_Exit_button = 2131296284;
        public static final int com_playhaven_android_view_LoadingAnimation = 2131296285;
        public static final int com_playhaven_android_view_Overlay = 2131296286;
        public static final int description = 2131296294;
        public static final int downloaderDashboard = 2131296272;
        public static final int hybrid = 2131296256;
        public static final int modal_alert_container = 2131296279;
        public static final int modal_overlay_container = 2131296280;
        public static final int none = 2131296257;
        public static final int normal = 2131296258;
        public static final int notificationLayout = 2131296287;
        public static final int overlay = 2131296263;
        public static final int pauseButton = 2131296273;
        public static final int playhaven_activity_view = 2131296281;
        public static final int playhaven_dialog_view = 2131296282;
        public static final int progressAsFraction = 2131296277;
        public static final int progressAsPercentage = 2131296278;
        public static final int progressAverageSpeed = 2131296275;
        public static final int progressBar = 2131296271;
        public static final int progressTimeRemaining = 2131296276;
        public static final int progress_bar = 2131296293;
        public static final int progress_bar_frame = 2131296292;
        public static final int progress_text = 2131296289;
        public static final int resumeOverCellular = 2131296268;
        public static final int satellite = 2131296259;
        public static final int statusText = 2131296270;
        public static final int terrain = 2131296260;
        public static final int textPausedParagraph1 = 2131296266;
        public static final int textPausedParagraph2 = 2131296265;
        public static final int time_remaining = 2131296291;
        public static final int title = 2131296290;
        public static final int wifiSettingsButton = 2131296269;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }

    public static final class layout {
        public static final int download = 2130903040;
        public static final int modal_alert_container = 2130903041;
        public static final int modal_overlay_container = 2130903042;
        public static final int playhaven_activity = 2130903043;
        public static final int playhaven_dialog = 2130903044;
        public static final int playhaven_exit = 2130903045;
        public static final int playhaven_loadinganim = 2130903046;
        public static final int playhaven_overlay = 2130903047;
        public static final int status_bar_ongoing_event_progress_bar = 2130903048;
    }

    public static final class raw {
        public static final int amazon_gc_prototype = 2130968576;
    }

    public static final class string {
        public static final int app_id = 2131034173;
        public static final int app_name = 2131034170;
        public static final int auth_client_needs_enabling_title = 2131034156;
        public static final int auth_client_needs_installation_title = 2131034157;
        public static final int auth_client_needs_update_title = 2131034158;
        public static final int auth_client_play_services_err_notification_msg = 2131034159;
        public static final int auth_client_requested_by_msg = 2131034160;
        public static final int auth_client_using_bad_version_title = 2131034155;
        public static final int bt_not_enabled_leaving = 2131034193;
        public static final int common_google_play_services_enable_button = 2131034141;
        public static final int common_google_play_services_enable_text = 2131034140;
        public static final int common_google_play_services_enable_title = 2131034139;
        public static final int common_google_play_services_install_button = 2131034138;
        public static final int common_google_play_services_install_text_phone = 2131034136;
        public static final int common_google_play_services_install_text_tablet = 2131034137;
        public static final int common_google_play_services_install_title = 2131034135;
        public static final int common_google_play_services_invalid_account_text = 2131034147;
        public static final int common_google_play_services_invalid_account_title = 2131034146;
        public static final int common_google_play_services_network_error_text = 2131034145;
        public static final int common_google_play_services_network_error_title = 2131034144;
        public static final int common_google_play_services_unknown_issue = 2131034148;
        public static final int common_google_play_services_unsupported_date_text = 2131034151;
        public static final int common_google_play_services_unsupported_text = 2131034150;
        public static final int common_google_play_services_unsupported_title = 2131034149;
        public static final int common_google_play_services_update_button = 2131034152;
        public static final int common_google_play_services_update_text = 2131034143;
        public static final int common_google_play_services_update_title = 2131034142;
        public static final int common_signin_button_text = 2131034153;
        public static final int common_signin_button_text_long = 2131034154;
        public static final int gamehelper_app_misconfigured = 2131034175;
        public static final int gamehelper_license_failed = 2131034176;
        public static final int gamehelper_sign_in_failed = 2131034174;
        public static final int gamehelper_unknown_error = 2131034177;
        public static final int kilobytes_per_second = 2131034132;
        public static final int location_client_powered_by_google = 2131034161;
        public static final int notification_download_complete = 2131034112;
        public static final int notification_download_failed = 2131034113;
        public static final int playhaven_public_api_server = 2131034162;
        public static final int playhaven_request_content = 2131034165;
        public static final int playhaven_request_event = 2131034169;
        public static final int playhaven_request_iap_tracking = 2131034167;
        public static final int playhaven_request_open_v3 = 2131034163;
        public static final int playhaven_request_open_v4 = 2131034164;
        public static final int playhaven_request_push = 2131034168;
        public static final int playhaven_request_subcontent = 2131034166;
        public static final int secret = 2131034172;
        public static final int state_completed = 2131034119;
        public static final int state_connecting = 2131034117;
        public static final int state_downloading = 2131034118;
        public static final int state_failed = 2131034131;
        public static final int state_failed_cancelled = 2131034130;
        public static final int state_failed_fetching_url = 2131034128;
        public static final int state_failed_sdcard_full = 2131034129;
        public static final int state_failed_unlicensed = 2131034127;
        public static final int state_fetching_url = 2131034116;
        public static final int state_idle = 2131034115;
        public static final int state_paused_by_request = 2131034122;
        public static final int state_paused_network_setup_failure = 2131034121;
        public static final int state_paused_network_unavailable = 2131034120;
        public static final int state_paused_roaming = 2131034125;
        public static final int state_paused_sdcard_unavailable = 2131034126;
        public static final int state_paused_wifi_disabled = 2131034124;
        public static final int state_paused_wifi_unavailable = 2131034123;
        public static final int state_unknown = 2131034114;
        public static final int text_button_cancel = 2131034187;
        public static final int text_button_cancel_verify = 2131034188;
        public static final int text_button_pause = 2131034185;
        public static final int text_button_resume = 2131034186;
        public static final int text_button_resume_cellular = 2131034180;
        public static final int text_button_wifi_settings = 2131034181;
        public static final int text_dialog_cancel = 2131034196;
        public static final int text_dialog_confirm = 2131034198;
        public static final int text_dialog_ok = 2131034194;
        public static final int text_download_no_account = 2131034200;
        public static final int text_download_no_account_button_add = 2131034201;
        public static final int text_download_no_account_button_quit = 2131034202;
        public static final int text_download_no_account_title = 2131034199;
        public static final int text_paused_cellular = 2131034178;
        public static final int text_paused_cellular_2 = 2131034179;
        public static final int text_prompt_retry_download = 2131034192;
        public static final int text_prompt_start_download = 2131034190;
        public static final int text_prompt_stop_download = 2131034191;
        public static final int text_stop_dialog_cancel = 2131034197;
        public static final int text_stop_dialog_ok = 2131034195;
        public static final int text_title_download = 2131034189;
        public static final int text_validation_complete = 2131034183;
        public static final int text_validation_failed = 2131034184;
        public static final int text_verifying_download = 2131034182;
        public static final int time_remaining = 2131034133;
        public static final int time_remaining_notification = 2131034134;
        public static final int token = 2131034171;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099657;
        public static final int AppTheme = 2131099658;
        public static final int ButtonBackground = 2131099651;
        public static final int CustomAlertDialogStyle = 2131099659;
        public static final int GCAlert = 2131099654;
        public static final int GCOverlay = 2131099653;
        public static final int NewProgressDialog = 2131099660;
        public static final int NotificationText = 2131099648;
        public static final int NotificationTextSecondary = 2131099652;
        public static final int NotificationTextShadow = 2131099649;
        public static final int NotificationTitle = 2131099650;
        public static final int com_playhaven_android_view_LoadingAnimation_indicator = 2131099656;
        public static final int com_playhaven_android_view_LoadingAnimation_layout = 2131099655;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] MapAttrs = {2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] com_playhaven_android_view_Badge = {2130771985, 2130771987};
        public static final int com_playhaven_android_view_Badge_badgeTextColor = 1;
        public static final int com_playhaven_android_view_Badge_placementTag = 0;
        public static final int[] com_playhaven_android_view_PlayHavenView = {2130771985, 2130771986};
        public static final int com_playhaven_android_view_PlayHavenView_cuDisplayOptions = 1;
        public static final int com_playhaven_android_view_PlayHavenView_placementTag = 0;
    }
}
