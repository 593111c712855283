package com.dortetix.zww;

public final class R {

    public static final class string {
        public static final int BannerType = 2131689472;

        public static final int ExpressGameType = 2131689473;

        public static final int ExpressType = 2131689474;

        public static final int GDT_ACT_ID = 2131689475;

        public static final int GDT_ACT_KEY = 2131689476;

        public static final int InteractionType = 2131689477;

        public static final int KS_ACT_ID = 2131689478;

        public static final int KS_ACT_NAME = 2131689479;

        public static final int N_A = 2131689480;

        public static final int SplashType = 2131689481;

        public static final int TrackType_audio = 2131689482;

        public static final int TrackType_metadata = 2131689483;

        public static final int TrackType_subtitle = 2131689484;

        public static final int TrackType_timedtext = 2131689485;

        public static final int TrackType_unknown = 2131689486;

        public static final int TrackType_video = 2131689487;

        public static final int VideoType = 2131689488;

        public static final int VideoView_ar_16_9_fit_parent = 2131689489;

        public static final int VideoView_ar_4_3_fit_parent = 2131689490;

        public static final int VideoView_ar_aspect_fill_parent = 2131689491;

        public static final int VideoView_ar_aspect_fit_parent = 2131689492;

        public static final int VideoView_ar_aspect_wrap_content = 2131689493;

        public static final int VideoView_ar_match_parent = 2131689494;

        public static final int VideoView_player_AndroidMediaPlayer = 2131689495;

        public static final int VideoView_player_IjkExoMediaPlayer = 2131689496;

        public static final int VideoView_player_IjkMediaPlayer = 2131689497;

        public static final int VideoView_render_none = 2131689498;

        public static final int VideoView_render_surface_view = 2131689499;

        public static final int VideoView_render_texture_view = 2131689500;

        public static final int a_cache = 2131689501;

        public static final int a_delay = 2131689502;

        public static final int abc_action_bar_home_description = 2131689503;

        public static final int abc_action_bar_up_description = 2131689504;

        public static final int abc_action_menu_overflow_description = 2131689505;

        public static final int abc_action_mode_done = 2131689506;

        public static final int abc_activity_chooser_view_see_all = 2131689507;

        public static final int abc_activitychooserview_choose_application = 2131689508;

        public static final int abc_capital_off = 2131689509;

        public static final int abc_capital_on = 2131689510;

        public static final int abc_menu_alt_shortcut_label = 2131689511;

        public static final int abc_menu_ctrl_shortcut_label = 2131689512;

        public static final int abc_menu_delete_shortcut_label = 2131689513;

        public static final int abc_menu_enter_shortcut_label = 2131689514;

        public static final int abc_menu_function_shortcut_label = 2131689515;

        public static final int abc_menu_meta_shortcut_label = 2131689516;

        public static final int abc_menu_shift_shortcut_label = 2131689517;

        public static final int abc_menu_space_shortcut_label = 2131689518;

        public static final int abc_menu_sym_shortcut_label = 2131689519;

        public static final int abc_prepend_shortcut_label = 2131689520;

        public static final int abc_search_hint = 2131689521;

        public static final int abc_searchview_description_clear = 2131689522;

        public static final int abc_searchview_description_query = 2131689523;

        public static final int abc_searchview_description_search = 2131689524;

        public static final int abc_searchview_description_submit = 2131689525;

        public static final int abc_searchview_description_voice = 2131689526;

        public static final int abc_shareactionprovider_share_with = 2131689527;

        public static final int abc_shareactionprovider_share_with_application = 2131689528;

        public static final int abc_toolbar_collapse_description = 2131689529;

        public static final int action_settings = 2131689530;

        public static final int action_sign_in = 2131689531;

        public static final int action_sign_in_short = 2131689532;

        public static final int aenc_init = 2131689533;

        public static final int after_first_frame_decode = 2131689534;

        public static final int album = 2131689535;

        public static final int and = 2131689536;

        public static final int aout_info = 2131689537;

        public static final int app_name = 2131689538;

        public static final int appbar_scrolling_view_behavior = 2131689539;

        public static final int audio_codec = 2131689540;

        public static final int aweme_loading = 2131689541;

        public static final int aweme_open_error_tips_cancel = 2131689542;

        public static final int aweme_open_network_error_confirm = 2131689543;

        public static final int aweme_open_network_error_tips = 2131689544;

        public static final int aweme_open_network_error_title = 2131689545;

        public static final int aweme_open_ssl_cancel = 2131689546;

        public static final int aweme_open_ssl_continue = 2131689547;

        public static final int aweme_open_ssl_error = 2131689548;

        public static final int aweme_open_ssl_expired = 2131689549;

        public static final int aweme_open_ssl_mismatched = 2131689550;

        public static final int aweme_open_ssl_notyetvalid = 2131689551;

        public static final int aweme_open_ssl_ok = 2131689552;

        public static final int aweme_open_ssl_untrusted = 2131689553;

        public static final int aweme_open_ssl_warning = 2131689554;

        public static final int basic_info = 2131689555;

        public static final int bottom_sheet_behavior = 2131689556;

        public static final int bty = 2131689557;

        public static final int bty01 = 2131689558;

        public static final int button_ok = 2131689559;

        public static final int cache_buffer_ds_info = 2131689560;

        public static final int cache_enabled = 2131689561;

        public static final int cache_http_connect_ms = 2131689562;

        public static final int cache_total_room = 2131689563;

        public static final int cache_type_info = 2131689564;

        public static final int cached_total = 2131689565;

        public static final int camera = 2131689566;

        public static final int cancel = 2131689567;

        public static final int character_counter_content_description = 2131689568;

        public static final int character_counter_overflowed_content_description = 2131689569;

        public static final int character_counter_pattern = 2131689570;

        public static final int check_pri = 2131689571;

        public static final int check_pri_again = 2131689572;

        public static final int chip_text = 2131689573;

        public static final int choose = 2131689574;

        public static final int clear_text_end_icon_content_description = 2131689575;

        public static final int close = 2131689576;

        public static final int comment = 2131689577;

        public static final int connect_time = 2131689578;

        public static final int copyright = 2131689579;

        public static final int current_read_uri = 2131689580;

        public static final int current_state = 2131689581;

        public static final int default_na_value = 2131689582;

        public static final int dlagree = 2131689583;

        public static final int dns_analyze_time = 2131689584;

        public static final int dropped_duration = 2131689585;

        public static final int dummy_button = 2131689586;

        public static final int dummy_content = 2131689587;

        public static final int enetervc = 2131689588;

        public static final int enterphone = 2131689589;

        public static final int error_icon_content_description = 2131689590;

        public static final int exit_app = 2131689591;

        public static final int exposed_dropdown_menu_content_description = 2131689592;

        public static final int fab_transformation_scrim_behavior = 2131689593;

        public static final int fab_transformation_sheet_behavior = 2131689594;

        public static final int find_stream_info = 2131689595;

        public static final int first_frame_render = 2131689596;

        public static final int first_screen_time = 2131689597;

        public static final int forceChannelId = 2131689598;

        public static final int fps = 2131689599;

        public static final int fwyx = 2131689600;

        public static final int getvc = 2131689601;

        public static final int hide_bottom_view_on_scroll_behavior = 2131689602;

        public static final int host = 2131689603;

        public static final int host_info = 2131689604;

        public static final int http_1st_pkt_time = 2131689605;

        public static final int icon_content_description = 2131689606;

        public static final int isLiveAdaptive = 2131689607;

        public static final int is_playing = 2131689608;

        public static final int item_view_role_description = 2131689609;

        public static final int ksad_ad_default_author = 2131689610;

        public static final int ksad_ad_default_username = 2131689611;

        public static final int ksad_ad_default_username_normal = 2131689612;

        public static final int ksad_ad_function_disable = 2131689613;

        public static final int ksad_click_to_next_video = 2131689614;

        public static final int ksad_data_error_toast = 2131689615;

        public static final int ksad_default_no_more_tip_or_toast_txt = 2131689616;

        public static final int ksad_entry_tab_like_format = 2131689617;

        public static final int ksad_half_page_loading_error_tip = 2131689618;

        public static final int ksad_half_page_loading_no_comment_tip = 2131689619;

        public static final int ksad_half_page_loading_no_related_tip = 2131689620;

        public static final int ksad_home_banner_installed_format = 2131689621;

        public static final int ksad_home_banner_uninstalled_format = 2131689622;

        public static final int ksad_look_related_button = 2131689623;

        public static final int ksad_look_related_title = 2131689624;

        public static final int ksad_network_dataFlow_tip = 2131689625;

        public static final int ksad_network_error_toast = 2131689626;

        public static final int ksad_page_load_more_tip = 2131689627;

        public static final int ksad_page_load_no_more_tip = 2131689628;

        public static final int ksad_page_loading_data_error_sub_title = 2131689629;

        public static final int ksad_page_loading_data_error_title = 2131689630;

        public static final int ksad_page_loading_data_limit_error_title = 2131689631;

        public static final int ksad_page_loading_error_retry = 2131689632;

        public static final int ksad_page_loading_network_error_sub_title = 2131689633;

        public static final int ksad_page_loading_network_error_title = 2131689634;

        public static final int ksad_photo_hot_enter_label_text = 2131689635;

        public static final int ksad_photo_hot_enter_watch_count_format = 2131689636;

        public static final int ksad_photo_hot_enter_watch_extra_button_format = 2131689637;

        public static final int ksad_photo_hot_enter_watch_extra_button_format_v2 = 2131689638;

        public static final int ksad_photo_hot_scroll_more_hot_label = 2131689639;

        public static final int ksad_reward_default_tip = 2131689640;

        public static final int ksad_reward_success_tip = 2131689641;

        public static final int ksad_slide_left_tips = 2131689642;

        public static final int ksad_slide_up_tips = 2131689643;

        public static final int ksad_text_placeholder = 2131689644;

        public static final int ksad_trend_is_no_valid = 2131689645;

        public static final int ksad_trend_list_item_photo_count_format = 2131689646;

        public static final int ksad_trend_list_panel_title = 2131689647;

        public static final int ksad_trend_title_info_format = 2131689648;

        public static final int ksad_tube_author_name_label_text = 2131689649;

        public static final int ksad_tube_enter_paly_count = 2131689650;

        public static final int ksad_tube_episode_index = 2131689651;

        public static final int ksad_tube_hot_list_label_string = 2131689652;

        public static final int ksad_tube_more_episode = 2131689653;

        public static final int ksad_tube_update_default = 2131689654;

        public static final int ksad_tube_update_finished_format_text = 2131689655;

        public static final int ksad_tube_update_unfinished_format_text = 2131689656;

        public static final int ksad_video_no_found = 2131689657;

        public static final int ksad_watch_next_video = 2131689658;

        public static final int last_error = 2131689659;

        public static final int liveAEncInit = 2131689660;

        public static final int liveAudioBufLen = 2131689661;

        public static final int liveAudioBufTime = 2131689662;

        public static final int liveAudioTotalBytes = 2131689663;

        public static final int liveBandwidth = 2131689664;

        public static final int liveComment = 2131689665;

        public static final int liveDroppedTotal = 2131689666;

        public static final int liveE2EDelay = 2131689667;

        public static final int liveFirstScreenTimeCodecOpen = 2131689668;

        public static final int liveFirstScreenTimeDecode = 2131689669;

        public static final int liveFirstScreenTimeDnsAnalyze = 2131689670;

        public static final int liveFirstScreenTimeDroppedDuration = 2131689671;

        public static final int liveFirstScreenTimeHttpConnect = 2131689672;

        public static final int liveFirstScreenTimeInputOpen = 2131689673;

        public static final int liveFirstScreenTimePktRecv = 2131689674;

        public static final int liveFirstScreenTimePreDecode = 2131689675;

        public static final int liveFirstScreenTimeRender = 2131689676;

        public static final int liveFirstScreenTimeStreamFind = 2131689677;

        public static final int liveFirstScreenTimeTotal = 2131689678;

        public static final int liveFirstScreenTimeWaitForPlay = 2131689679;

        public static final int liveHostInfo = 2131689680;

        public static final int livePlayingBitrate = 2131689681;

        public static final int liveVEncDynamic = 2131689682;

        public static final int liveVEncInit = 2131689683;

        public static final int liveVideoBufLen = 2131689684;

        public static final int liveVideoBufTime = 2131689685;

        public static final int liveVideoTotalBytes = 2131689686;

        public static final int lock_screen_exit = 2131689687;

        public static final int lock_screen_hot_news = 2131689688;

        public static final int login_failed = 2131689689;

        public static final int logined = 2131689690;

        public static final int logintext = 2131689691;

        public static final int logintxt = 2131689692;

        public static final int material_clock_display_divider = 2131689693;

        public static final int material_clock_toggle_content_description = 2131689694;

        public static final int material_hour_selection = 2131689695;

        public static final int material_hour_suffix = 2131689696;

        public static final int material_minute_selection = 2131689697;

        public static final int material_minute_suffix = 2131689698;

        public static final int material_slider_range_end = 2131689699;

        public static final int material_slider_range_start = 2131689700;

        public static final int material_timepicker_am = 2131689701;

        public static final int material_timepicker_hour = 2131689702;

        public static final int material_timepicker_minute = 2131689703;

        public static final int material_timepicker_pm = 2131689704;

        public static final int material_timepicker_select_time = 2131689705;

        public static final int media_information = 2131689706;

        public static final int mi__selected_audio_track = 2131689707;

        public static final int mi__selected_video_track = 2131689708;

        public static final int mi_bit_rate = 2131689709;

        public static final int mi_channels = 2131689710;

        public static final int mi_codec = 2131689711;

        public static final int mi_frame_rate = 2131689712;

        public static final int mi_language = 2131689713;

        public static final int mi_length = 2131689714;

        public static final int mi_media = 2131689715;

        public static final int mi_pixel_format = 2131689716;

        public static final int mi_player = 2131689717;

        public static final int mi_profile_level = 2131689718;

        public static final int mi_resolution = 2131689719;

        public static final int mi_sample_rate = 2131689720;

        public static final int mi_stream_fmt1 = 2131689721;

        public static final int mi_type = 2131689722;

        public static final int msg_camera_framework_bug = 2131689723;

        public static final int mtrl_badge_numberless_content_description = 2131689724;

        public static final int mtrl_chip_close_icon_content_description = 2131689725;

        public static final int mtrl_exceed_max_badge_number_content_description = 2131689726;

        public static final int mtrl_exceed_max_badge_number_suffix = 2131689727;

        public static final int mtrl_picker_a11y_next_month = 2131689728;

        public static final int mtrl_picker_a11y_prev_month = 2131689729;

        public static final int mtrl_picker_announce_current_selection = 2131689730;

        public static final int mtrl_picker_cancel = 2131689731;

        public static final int mtrl_picker_confirm = 2131689732;

        public static final int mtrl_picker_date_header_selected = 2131689733;

        public static final int mtrl_picker_date_header_title = 2131689734;

        public static final int mtrl_picker_date_header_unselected = 2131689735;

        public static final int mtrl_picker_day_of_week_column_header = 2131689736;

        public static final int mtrl_picker_invalid_format = 2131689737;

        public static final int mtrl_picker_invalid_format_example = 2131689738;

        public static final int mtrl_picker_invalid_format_use = 2131689739;

        public static final int mtrl_picker_invalid_range = 2131689740;

        public static final int mtrl_picker_navigate_to_year_description = 2131689741;

        public static final int mtrl_picker_out_of_range = 2131689742;

        public static final int mtrl_picker_range_header_only_end_selected = 2131689743;

        public static final int mtrl_picker_range_header_only_start_selected = 2131689744;

        public static final int mtrl_picker_range_header_selected = 2131689745;

        public static final int mtrl_picker_range_header_title = 2131689746;

        public static final int mtrl_picker_range_header_unselected = 2131689747;

        public static final int mtrl_picker_save = 2131689748;

        public static final int mtrl_picker_text_input_date_hint = 2131689749;

        public static final int mtrl_picker_text_input_date_range_end_hint = 2131689750;

        public static final int mtrl_picker_text_input_date_range_start_hint = 2131689751;

        public static final int mtrl_picker_text_input_day_abbr = 2131689752;

        public static final int mtrl_picker_text_input_month_abbr = 2131689753;

        public static final int mtrl_picker_text_input_year_abbr = 2131689754;

        public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131689755;

        public static final int mtrl_picker_toggle_to_day_selection = 2131689756;

        public static final int mtrl_picker_toggle_to_text_input_mode = 2131689757;

        public static final int mtrl_picker_toggle_to_year_selection = 2131689758;

        public static final int news_ads_detail = 2131689759;

        public static final int news_ner_error_promt = 2131689760;

        public static final int news_net_error = 2131689761;

        public static final int news_refresh_no_data = 2131689762;

        public static final int news_refresh_prom = 2131689763;

        public static final int news_reload = 2131689764;

        public static final int news_source_comment = 2131689765;

        public static final int no = 2131689766;

        public static final int open_decoder = 2131689767;

        public static final int open_input = 2131689768;

        public static final int password_toggle_content_description = 2131689769;

        public static final int path_password_eye = 2131689770;

        public static final int path_password_eye_mask_strike_through = 2131689771;

        public static final int path_password_eye_mask_visible = 2131689772;

        public static final int path_password_strike_through = 2131689773;

        public static final int permission = 2131689774;

        public static final int phonelogin = 2131689775;

        public static final int photo_choose = 2131689776;

        public static final int platformId = 2131689777;

        public static final int player_config_info = 2131689778;

        public static final int pre_first_frame_decode = 2131689779;

        public static final int pre_load_finish = 2131689780;

        public static final int pref_key_enable_background_play = 2131689781;

        public static final int pref_key_enable_detached_surface_texture = 2131689782;

        public static final int pref_key_enable_no_view = 2131689783;

        public static final int pref_key_enable_surface_view = 2131689784;

        public static final int pref_key_enable_texture_view = 2131689785;

        public static final int pref_key_last_directory = 2131689786;

        public static final int pref_key_pixel_format = 2131689787;

        public static final int pref_key_player = 2131689788;

        public static final int pref_key_using_media_codec = 2131689789;

        public static final int pref_key_using_media_codec_auto_rotate = 2131689790;

        public static final int pref_key_using_opensl_es = 2131689791;

        public static final int prompt_email = 2131689792;

        public static final int prompt_password = 2131689793;

        public static final int prompt_phone = 2131689794;

        public static final int prompt_vcode = 2131689795;

        public static final int qdtxt = 2131689796;

        public static final int qr_name = 2131689797;

        public static final int reopen_count = 2131689798;

        public static final int search_menu_title = 2131689799;

        public static final int section_cache_not_used = 2131689800;

        public static final int section_cache_used = 2131689801;

        public static final int seeall = 2131689802;

        public static final int server_ip = 2131689803;

        public static final int status_bar_notification_info_overflow = 2131689804;

        public static final int title_activity_login = 2131689805;

        public static final int title_activity_login2 = 2131689806;

        public static final int titlogin = 2131689807;

        public static final int tt_00_00 = 2131689808;

        public static final int tt_ad = 2131689809;

        public static final int tt_ad_logo_txt = 2131689810;

        public static final int tt_app_name = 2131689811;

        public static final int tt_app_privacy_dialog_title = 2131689812;

        public static final int tt_appdownloader_button_cancel_download = 2131689813;

        public static final int tt_appdownloader_button_queue_for_wifi = 2131689814;

        public static final int tt_appdownloader_button_start_now = 2131689815;

        public static final int tt_appdownloader_download_percent = 2131689816;

        public static final int tt_appdownloader_download_remaining = 2131689817;

        public static final int tt_appdownloader_download_unknown_title = 2131689818;

        public static final int tt_appdownloader_duration_hours = 2131689819;

        public static final int tt_appdownloader_duration_minutes = 2131689820;

        public static final int tt_appdownloader_duration_seconds = 2131689821;

        public static final int tt_appdownloader_jump_unknown_source = 2131689822;

        public static final int tt_appdownloader_label_cancel = 2131689823;

        public static final int tt_appdownloader_label_cancel_directly = 2131689824;

        public static final int tt_appdownloader_label_ok = 2131689825;

        public static final int tt_appdownloader_label_reserve_wifi = 2131689826;

        public static final int tt_appdownloader_notification_download = 2131689827;

        public static final int tt_appdownloader_notification_download_complete_open = 2131689828;

        public static final int tt_appdownloader_notification_download_complete_with_install = 2131689829;

        public static final int tt_appdownloader_notification_download_complete_without_install = 2131689830;

        public static final int tt_appdownloader_notification_download_continue = 2131689831;

        public static final int tt_appdownloader_notification_download_delete = 2131689832;

        public static final int tt_appdownloader_notification_download_failed = 2131689833;

        public static final int tt_appdownloader_notification_download_install = 2131689834;

        public static final int tt_appdownloader_notification_download_open = 2131689835;

        public static final int tt_appdownloader_notification_download_pause = 2131689836;

        public static final int tt_appdownloader_notification_download_restart = 2131689837;

        public static final int tt_appdownloader_notification_download_resume = 2131689838;

        public static final int tt_appdownloader_notification_download_space_failed = 2131689839;

        public static final int tt_appdownloader_notification_download_waiting_net = 2131689840;

        public static final int tt_appdownloader_notification_download_waiting_wifi = 2131689841;

        public static final int tt_appdownloader_notification_downloading = 2131689842;

        public static final int tt_appdownloader_notification_install_finished_open = 2131689843;

        public static final int tt_appdownloader_notification_insufficient_space_error = 2131689844;

        public static final int tt_appdownloader_notification_need_wifi_for_size = 2131689845;

        public static final int tt_appdownloader_notification_no_internet_error = 2131689846;

        public static final int tt_appdownloader_notification_no_wifi_and_in_net = 2131689847;

        public static final int tt_appdownloader_notification_paused_in_background = 2131689848;

        public static final int tt_appdownloader_notification_pausing = 2131689849;

        public static final int tt_appdownloader_notification_prepare = 2131689850;

        public static final int tt_appdownloader_notification_request_btn_no = 2131689851;

        public static final int tt_appdownloader_notification_request_btn_yes = 2131689852;

        public static final int tt_appdownloader_notification_request_message = 2131689853;

        public static final int tt_appdownloader_notification_request_title = 2131689854;

        public static final int tt_appdownloader_notification_waiting_download_complete_handler = 2131689855;

        public static final int tt_appdownloader_resume_in_wifi = 2131689856;

        public static final int tt_appdownloader_tip = 2131689857;

        public static final int tt_appdownloader_wifi_recommended_body = 2131689858;

        public static final int tt_appdownloader_wifi_recommended_title = 2131689859;

        public static final int tt_appdownloader_wifi_required_body = 2131689860;

        public static final int tt_appdownloader_wifi_required_title = 2131689861;

        public static final int tt_auto_play_cancel_text = 2131689862;

        public static final int tt_cancel = 2131689863;

        public static final int tt_click_replay = 2131689864;

        public static final int tt_comment_num = 2131689865;

        public static final int tt_comment_num_backup = 2131689866;

        public static final int tt_comment_score = 2131689867;

        public static final int tt_common_download_app_detail = 2131689868;

        public static final int tt_common_download_app_privacy = 2131689869;

        public static final int tt_common_download_cancel = 2131689870;

        public static final int tt_confirm_download = 2131689871;

        public static final int tt_confirm_download_have_app_name = 2131689872;

        public static final int tt_dislike_comment_hint = 2131689873;

        public static final int tt_dislike_feedback_repeat = 2131689874;

        public static final int tt_dislike_feedback_success = 2131689875;

        public static final int tt_dislike_header_tv_back = 2131689876;

        public static final int tt_dislike_header_tv_title = 2131689877;

        public static final int tt_dislike_other_suggest = 2131689878;

        public static final int tt_dislike_other_suggest_out = 2131689879;

        public static final int tt_dislike_submit = 2131689880;

        public static final int tt_download = 2131689881;

        public static final int tt_download_finish = 2131689882;

        public static final int tt_feedback = 2131689883;

        public static final int tt_full_screen_skip_tx = 2131689884;

        public static final int tt_image_download_apk = 2131689885;

        public static final int tt_install = 2131689886;

        public static final int tt_label_cancel = 2131689887;

        public static final int tt_label_ok = 2131689888;

        public static final int tt_no_network = 2131689889;

        public static final int tt_open_app_detail_developer = 2131689890;

        public static final int tt_open_app_detail_privacy = 2131689891;

        public static final int tt_open_app_detail_privacy_list = 2131689892;

        public static final int tt_open_app_name = 2131689893;

        public static final int tt_open_app_version = 2131689894;

        public static final int tt_open_landing_page_app_name = 2131689895;

        public static final int tt_permission_denied = 2131689896;

        public static final int tt_playable_btn_play = 2131689897;

        public static final int tt_quit = 2131689898;

        public static final int tt_request_permission_descript_external_storage = 2131689899;

        public static final int tt_request_permission_descript_location = 2131689900;

        public static final int tt_request_permission_descript_read_phone_state = 2131689901;

        public static final int tt_reward_feedback = 2131689902;

        public static final int tt_reward_screen_skip_tx = 2131689903;

        public static final int tt_splash_backup_ad_btn = 2131689904;

        public static final int tt_splash_backup_ad_title = 2131689905;

        public static final int tt_splash_click_bar_text = 2131689906;

        public static final int tt_splash_skip_tv_text = 2131689907;

        public static final int tt_tip = 2131689908;

        public static final int tt_unlike = 2131689909;

        public static final int tt_video_bytesize = 2131689910;

        public static final int tt_video_bytesize_M = 2131689911;

        public static final int tt_video_bytesize_MB = 2131689912;

        public static final int tt_video_continue_play = 2131689913;

        public static final int tt_video_dial_phone = 2131689914;

        public static final int tt_video_dial_replay = 2131689915;

        public static final int tt_video_download_apk = 2131689916;

        public static final int tt_video_mobile_go_detail = 2131689917;

        public static final int tt_video_retry_des_txt = 2131689918;

        public static final int tt_video_without_wifi_tips = 2131689919;

        public static final int tt_web_title_default = 2131689920;

        public static final int tt_will_play = 2131689921;

        public static final int ty = 2131689922;

        public static final int tyGo = 2131689923;

        public static final int tywz = 2131689924;

        public static final int use_pre_load = 2131689925;

        public static final int user_permission = 2131689926;

        public static final int user_permission_content = 2131689927;

        public static final int user_permission_content01 = 2131689928;

        public static final int user_permission_title = 2131689929;

        public static final int user_permission_title01 = 2131689930;

        public static final int user_pri = 2131689931;

        public static final int user_pri01 = 2131689932;

        public static final int user_pri_02 = 2131689933;

        public static final int user_pri_content = 2131689934;

        public static final int user_pri_content01 = 2131689935;

        public static final int user_pri_content02 = 2131689936;

        public static final int v_cache = 2131689937;

        public static final int v_delay = 2131689938;

        public static final int vdec = 2131689939;

        public static final int venc_dynamic = 2131689940;

        public static final int venc_init = 2131689941;

        public static final int video_codec = 2131689942;

        public static final int viewfinderview_status_text1 = 2131689943;

        public static final int viewfinderview_status_text2 = 2131689944;

        public static final int welcome = 2131689945;

        public static final int wxfriend = 2131689946;

        public static final int wxlogin = 2131689947;

        public static final int xmADConfigURL = 2131689948;

        public static final int xxbh = 2131689949;

        public static final int ysmtip = 2131689950;

        public static final int yssmtit = 2131689951;

        public static final int ysxy = 2131689952;

        public static final int yxbh = 2131689953;

        public static final int yzmhqtip = 2131689954;

        public static final int yzmtip = 2131689955;

        public static final int yzmtiptit = 2131689956;
    }

}
