/*
 * Maps each layout resource name to an int identifier, one public static int field per layout, so
 * Java code can name a layout and hand the number to Android calls that inflate it, such as
 * Activity.setContentView(int) or LayoutInflater.inflate(int, ViewGroup, boolean). The class has
 * no behaviour of its own: no method reads, combines or checks the fields, and no field is
 * computed from another. Values rise in declaration order, from 2131558400 on the first field to
 * 2131559075 on the last, and fields that share a name prefix sit together in runs separated by
 * blank lines. Because the fields are not final, every use reads the field at run time instead of
 * having the number folded into the calling class when it is compiled.
 */
package com.a4x.a4xlibrary;

/**
 * R.layout
 */

public final class R$layout {
    /**
     * Private and empty, so the class cannot be instantiated from outside, and with the class also
     * final the static fields are the only way to use it. An instance would add nothing, since
     * every field is static and is reached as R$layout.name.
     */
    private R$layout() {
    }

    /**
     * All of these assignments run in the class's static initialiser when the class is first
     * initialised, so the first read of any field, this one included, sets every field at once.
     * The fields are not final, so they are not constant expressions, and Java accepts only
     * constant expressions as switch case labels; code that branches on a layout id has to compare
     * with if and else, as in id == R$layout.a4x_edit_text_common.
     */
    public static int a4x_edit_text_common = 2131558400;
    /**
     * Numbered 2131558401, exactly one above a4x_edit_text_common at 2131558400; the two are
     * independent resources, so asking for one id never gives the other layout, and the difference
     * of 1 carries no meaning that code may rely on.
     */
    public static int a4x_edit_text_common_append = 2131558401;
    /**
     * Every value in the class is nonzero, which matters because Android uses 0 as the no-resource
     * id (Resources.ID_NULL); a variable still holding 0 never equals any field here, so an unset
     * layout id can be told apart from this one, 2131558402, by comparing against 0.
     */
    public static int a4x_standard_item_common_setting = 2131558402;

    /**
     * The abc_ run holds twenty-eight fields on consecutive values, 2131558404 up to 2131558431,
     * one per line; the prefix is part of each name as it stands and earns the field no special
     * handling in this class.
     */
    public static int abc_action_bar_title_item = 2131558404;
    public static int abc_action_bar_up_container = 2131558405;
    public static int abc_action_menu_item_layout = 2131558406;
    public static int abc_action_menu_layout = 2131558407;
    public static int abc_action_mode_bar = 2131558408;
    public static int abc_action_mode_close_item_material = 2131558409;
    public static int abc_activity_chooser_view = 2131558410;
    public static int abc_activity_chooser_view_list_item = 2131558411;
    public static int abc_alert_dialog_button_bar_material = 2131558412;
    public static int abc_alert_dialog_material = 2131558413;
    public static int abc_alert_dialog_title_material = 2131558414;
    public static int abc_cascading_menu_item_layout = 2131558415;
    public static int abc_dialog_title_material = 2131558416;
    public static int abc_expanded_menu_layout = 2131558417;
    public static int abc_list_menu_item_checkbox = 2131558418;
    public static int abc_list_menu_item_icon = 2131558419;
    public static int abc_list_menu_item_layout = 2131558420;
    public static int abc_list_menu_item_radio = 2131558421;
    public static int abc_popup_menu_header_item_layout = 2131558422;
    public static int abc_popup_menu_item_layout = 2131558423;
    public static int abc_screen_content_include = 2131558424;
    public static int abc_screen_simple = 2131558425;
    /**
     * A longer name does not make a derived resource: this field is 2131558426 and
     * abc_screen_simple is 2131558425, two separate layouts whose ids merely sit side by side.
     */
    public static int abc_screen_simple_overlay_action_mode = 2131558426;
    public static int abc_screen_toolbar = 2131558427;
    public static int abc_search_dropdown_item_icons_2line = 2131558428;
    public static int abc_search_view = 2131558429;
    public static int abc_select_dialog_material = 2131558430;
    public static int abc_tooltip = 2131558431;

    /**
     * Nothing in the type system ties an id to a kind of use: every field is a bare int, so
     * passing activity_ai_assistant (2131558443) where a string or drawable id is expected
     * compiles without complaint, and the mismatch can only surface when the platform looks the id
     * up at run time.
     */
    public static int activity_ai_assistant = 2131558443;
    public static int activity_ai_bot = 2131558444;
    public static int activity_ai_settings = 2131558445;
    public static int activity_aibot_webview = 2131558446;

    public static int activity_anti_flicker = 2131558448;

    public static int activity_awareness = 2131558455;

    public static int activity_car_mark = 2131558461;
    public static int activity_car_mark_change_name = 2131558462;
    public static int activity_car_mark_detail = 2131558463;
    public static int activity_car_mark_notify = 2131558464;

    public static int activity_choose_fireware = 2131558467;

    /**
     * In the Android resource convention each field name here matches a layout file name, so a
     * field can only be renamed together with that file and every reference to it; renaming in one
     * place alone leaves the other references failing to compile or to resolve.
     */
    public static int activity_device_base_info = 2131558474;
    public static int activity_device_language_setting = 2131558475;
    public static int activity_device_setting = 2131558477;
    public static int activity_device_setting_main_theme = 2131558478;
    public static int activity_device_share_admin = 2131558479;
    public static int activity_device_share_guest = 2131558480;

    public static int activity_feedback = 2131558482;
    public static int activity_feedback_history = 2131558483;

    public static int activity_filter = 2131558484;

    public static int activity_guide = 2131558488;

    public static int activity_install_vh_sim = 2131558491;

    public static int activity_invite = 2131558492;

    public static int activity_library_feedback = 2131558494;
    public static int activity_library_play = 2131558495;

    public static int activity_light_manage = 2131558496;

    public static int activity_location = 2131558498;

    public static int activity_main = 2131558502;

    public static int activity_notification_settings = 2131558504;

    public static int activity_pay_dialog = 2131558507;
    public static int activity_paycard_webview = 2131558508;

    /**
     * The four payment_free screen layouts run from 2131558509 for activity_payment_free to
     * 2131558512 for activity_payment_free_bottom_off; none is computed from another, so whatever
     * chooses among them has to name the exact field it wants rather than add an offset.
     */
    public static int activity_payment_free = 2131558509;

    public static int activity_payment_free_black5 = 2131558510;
    public static int activity_payment_free_bottom_first = 2131558511;
    public static int activity_payment_free_bottom_off = 2131558512;

    public static int activity_player = 2131558514;

    /**
     * Three rebind_location layouts take 2131558515, 2131558516 and 2131558517; the _b and
     * _for_multi_device suffixes only make separate names and separate ids, with no link between
     * them that this class keeps.
     */
    public static int activity_rebind_location = 2131558515;
    public static int activity_rebind_location_b = 2131558516;
    public static int activity_rebind_location_for_multi_device = 2131558517;

    public static int activity_remove_paycard_webview = 2131558520;

    /**
     * activity_rename_device (2131558521) and activity_rename_device_b (2131558522) follow the
     * same pattern of a base name and a suffixed sibling one value apart, still two unrelated
     * resources.
     */
    public static int activity_rename_device = 2131558521;
    public static int activity_rename_device_b = 2131558522;

    public static int activity_scan_qr = 2131558524;
    public static int activity_scan_qr_code = 2131558525;

    public static int activity_sdcard_manage = 2131558528;

    public static int activity_select_question = 2131558530;

    public static int activity_select_time_zone = 2131558531;

    public static int activity_selection_device = 2131558532;

    public static int activity_setup = 2131558534;

    public static int activity_show_doorbell_push_live = 2131558536;

    public static int activity_sim4g_plan = 2131558538;

    public static int activity_switch_encode = 2131558540;

    public static int activity_thirdpart_simcard = 2131558541;
    /**
     * The four tier_constrast fields cover 2131558542 to 2131558545 in declaration order, the base
     * screen first and its three bottom variants after it.
     */
    public static int activity_tier_constrast = 2131558542;
    public static int activity_tier_constrast_bottom_monkey = 2131558543;
    public static int activity_tier_constrast_bottom_normal = 2131558544;
    public static int activity_tier_constrast_bottom_tier_1 = 2131558545;

    public static int activity_vh_simcard = 2131558550;
    public static int activity_video_setting = 2131558551;
    public static int activity_vip_4g_service = 2131558552;
    public static int activity_vip_service = 2131558553;
    public static int activity_web_view = 2131558554;

    public static int activity_webrtc_playback = 2131558556;

    public static int activity_wireless_shutter = 2131558557;

    /**
     * b_activity_notification_settings is 2131558559 while activity_notification_settings is
     * 2131558504, 55 apart; the b_ prefix yields an unrelated id rather than a fixed offset, so
     * code cannot reach one from the other by adding a number.
     */
    public static int b_activity_notification_settings = 2131558559;
    public static int b_common_window = 2131558560;
    public static int b_dialog_fireware_update = 2131558561;
    /**
     * b_item_country_letter (2131558562) and item_country_letter (2131558729) are likewise
     * separate resources, here 167 values apart.
     */
    public static int b_item_country_letter = 2131558562;
    public static int b_item_language = 2131558563;
    public static int b_item_tier_contrast = 2131558564;
    public static int b_item_time_zone = 2131558565;

    public static int camera_main_toolbar = 2131558566;
    public static int common_loading_container = 2131558568;
    public static int common_permission_dialog = 2131558569;
    public static int common_permission_dialog_horizontal = 2131558570;
    public static int common_pop_dialog = 2131558571;
    public static int common_window = 2131558572;
    public static int custom_dialog = 2131558573;
    public static int cv_layout_calendar_view = 2131558574;
    public static int cv_week_bar = 2131558575;

    /**
     * The design_ run is fifteen fields on consecutive values from 2131558576 to 2131558590. Ids
     * like these are assigned when resources are built and can change from one build to the next,
     * so a number such as 2131558576 should be held only in memory and never written to saved
     * state or storage for use by a later build.
     */
    public static int design_bottom_navigation_item = 2131558576;
    public static int design_bottom_sheet_dialog = 2131558577;
    public static int design_layout_snackbar = 2131558578;
    public static int design_layout_snackbar_include = 2131558579;
    public static int design_layout_tab_icon = 2131558580;
    public static int design_layout_tab_text = 2131558581;
    public static int design_menu_item_action_area = 2131558582;
    public static int design_navigation_item = 2131558583;
    public static int design_navigation_item_header = 2131558584;
    public static int design_navigation_item_separator = 2131558585;
    public static int design_navigation_item_subheader = 2131558586;
    public static int design_navigation_menu = 2131558587;
    public static int design_navigation_menu_item = 2131558588;
    public static int design_text_input_end_icon = 2131558589;
    public static int design_text_input_start_icon = 2131558590;

    /**
     * Neighbouring fields need not differ by one: dialog_bird_wiki_info at 2131558596 follows
     * dialog_ai_bird_analysis at 2131558593, so only the rising order of values holds across the
     * class, not a fixed step.
     */
    public static int dialog_add_pre_location = 2131558592;
    public static int dialog_ai_bird_analysis = 2131558593;
    public static int dialog_bird_wiki_info = 2131558596;
    public static int dialog_broke_voice_choice = 2131558597;
    public static int dialog_carmark_cardlist = 2131558598;
    public static int dialog_change_attribute_to_mode = 2131558599;
    public static int dialog_common_corner_message = 2131558600;
    public static int dialog_common_permission = 2131558601;
    public static int dialog_common_reminder_tips = 2131558602;
    public static int dialog_customer_content = 2131558603;
    public static int dialog_fireware_update = 2131558604;
    public static int dialog_loading = 2131558610;
    public static int dialog_notification = 2131558615;
    public static int dialog_open_ring_warning = 2131558616;
    public static int dialog_pay_card_error = 2131558617;
    public static int dialog_payment_choose_device = 2131558618;
    public static int dialog_pre_location_guide = 2131558623;
    public static int dialog_redeem_choose_device = 2131558624;
    public static int dialog_sport_track = 2131558627;
    public static int dialog_two_button_no_title = 2131558628;

    public static int empty_data_place_holder = 2131558630;
    public static int english_week_bar = 2131558631;

    public static int feedback_item_device_manager = 2131558634;
    /**
     * floodlight_full_layout, floodlight_normal_layout and floodlight_split_layout take 2131558635
     * to 2131558637; they are three independent ids, so moving between full, normal and split
     * means naming a different field, not adjusting a number.
     */
    public static int floodlight_full_layout = 2131558635;
    public static int floodlight_normal_layout = 2131558636;
    public static int floodlight_split_layout = 2131558637;
    /**
     * Like every field, fragment_auto_on_setting (2131558638) is a plain int; the fragment_ prefix
     * sets no rule in this class about where the layout may be inflated.
     */
    public static int fragment_auto_on_setting = 2131558638;
    public static int fragment_awareness_v2 = 2131558639;

    public static int fragment_cannot_question_guide = 2131558643;

    public static int fragment_cloud_service = 2131558645;

    public static int fragment_doorbell_ringkey = 2131558648;

    public static int fragment_exchange_vip = 2131558649;
    public static int fragment_exchange_vip_detail = 2131558650;
    public static int fragment_filter_choose = 2131558651;

    public static int fragment_libraries = 2131558653;
    public static int fragment_mine_theme_main = 2131558654;
    public static int fragment_package_detection_guide = 2131558655;
    public static int fragment_package_detection_guide_root = 2131558656;
    public static int fragment_payment_free_card = 2131558657;
    public static int fragment_payment_image_carousel_card = 2131558658;

    public static int fragment_ringtone_setting = 2131558659;

    public static int fragment_sdcard_control = 2131558660;
    public static int fragment_settting_common = 2131558661;
    public static int fragment_sleep_setting_main = 2131558662;
    public static int fragment_sleep_time_edit = 2131558663;
    public static int fragment_sleep_time_setting = 2131558664;
    public static int fragment_vip_contrast = 2131558665;
    public static int fragment_vip_list = 2131558666;
    public static int fragment_vip_manager = 2131558667;
    public static int fragment_vip_service = 2131558668;

    public static int free_license_limit_layout = 2131558670;

    public static int icontoast = 2131558671;

    public static int ime_base_split_test_activity = 2131558673;
    public static int ime_secondary_split_test_activity = 2131558674;

    public static int include_doorbell_push_live_bottom_btn = 2131558675;
    public static int include_item_ai = 2131558676;
    public static int include_item_setting = 2131558677;
    public static int include_player_center = 2131558678;
    public static int include_player_surface_and_thumb = 2131558679;
    /**
     * The inflate_ and inflater_ names form one run of twenty consecutive values, 2131558680 to
     * 2131558699; the two prefixes are different strings and are kept as they stand.
     */
    public static int inflate_live_change_voice_normal = 2131558680;
    public static int inflate_live_change_voice_normal_item = 2131558681;
    public static int inflate_live_video_mic = 2131558682;
    public static int inflate_live_video_rocker = 2131558683;
    public static int inflater_ai_selector_item = 2131558684;
    public static int inflater_car_mark_cardlist_item = 2131558685;
    public static int inflater_car_mark_desc_label = 2131558686;
    public static int inflater_car_mark_error = 2131558687;
    public static int inflater_car_mark_label = 2131558688;
    public static int inflater_carmark_cardlist = 2131558689;
    public static int inflater_carmark_desc_head = 2131558690;
    public static int inflater_dialog_car_mark = 2131558691;
    public static int inflater_float_view = 2131558692;
    public static int inflater_library_device_filter = 2131558693;
    public static int inflater_library_device_filter_noadmin_tosetting_btn = 2131558694;
    public static int inflater_library_device_filter_tosetting_btn = 2131558695;
    public static int inflater_library_event = 2131558696;
    public static int inflater_library_notify = 2131558697;
    public static int inflater_player_ratio_item = 2131558698;
    public static int inflater_setting_selector_item = 2131558699;

    /**
     * The item_ run is the largest in the class and its values are not consecutive:
     * item_activity_zone opens it at 2131558701 and item_vip_position_manager closes it at
     * 2131558804.
     */
    public static int item_activity_zone = 2131558701;
    public static int item_activity_zone_tips = 2131558702;
    public static int item_advertisement = 2131558703;
    public static int item_ai_analysis = 2131558704;
    public static int item_ai_bird_analysis_list = 2131558705;
    public static int item_ai_bird_searched = 2131558706;
    public static int item_album_image = 2131558707;
    public static int item_awareness_banner = 2131558708;
    public static int item_awareness_product_desc = 2131558709;
    public static int item_awarenessv1_tab = 2131558710;
    public static int item_awarenessv2_tab = 2131558711;
    public static int item_beta_text = 2131558712;

    public static int item_choose_bird_species = 2131558718;
    public static int item_choose_bird_title = 2131558719;
    public static int item_choose_wifi_failed_info = 2131558720;
    public static int item_cloud_save_bird_support_device = 2131558721;
    public static int item_cloud_service_package = 2131558722;
    public static int item_cloud_service_package_contain = 2131558723;
    public static int item_common_check = 2131558724;
    public static int item_common_choose = 2131558725;
    public static int item_common_setting = 2131558726;
    public static int item_common_setting_custom_badge = 2131558727;

    public static int item_country_letter = 2131558729;
    public static int item_device = 2131558730;
    public static int item_device_default_new = 2131558731;
    public static int item_device_language = 2131558732;
    public static int item_device_manager_vip_top = 2131558734;
    public static int item_device_support_4g_manager = 2131558736;
    public static int item_device_support_manager = 2131558737;
    public static int item_device_vip_manager = 2131558739;
    public static int item_event_record = 2131558740;
    public static int item_event_sd_review = 2131558741;
    public static int item_feedback_history = 2131558742;
    public static int item_feedback_service = 2131558743;
    public static int item_filer_group_device_item = 2131558744;
    public static int item_filer_group_item = 2131558745;

    public static int item_filter = 2131558746;
    public static int item_filter_for_fragment = 2131558747;
    public static int item_filter_group = 2131558748;
    public static int item_fireware = 2131558749;
    public static int item_frame_tag = 2131558750;
    public static int item_guide_page = 2131558751;
    public static int item_header_add_pre_location = 2131558752;

    public static int item_library_banner_pay = 2131558755;
    public static int item_library_empty = 2131558756;
    public static int item_library_feedback = 2131558757;
    public static int item_library_middle = 2131558758;
    public static int item_library_play = 2131558759;
    public static int item_library_sdcard_device = 2131558760;
    public static int item_library_toolbar = 2131558761;
    public static int item_line = 2131558762;
    public static int item_live_fullscreen_broke_voice_pop_btn = 2131558763;
    public static int item_live_fullscreen_pop_btn = 2131558764;
    public static int item_live_fun_one_btn = 2131558765;

    public static int item_novip_middle = 2131558769;
    public static int item_novip_middle_4g = 2131558770;
    public static int item_pay_device = 2131558771;
    /**
     * The black5, monthly and yealy product items take 2131558772 to 2131558774; Java resolves
     * each field by its exact name, so every reference must spell the name character for character
     * as declared here.
     */
    public static int item_payment_free_product_black5 = 2131558772;
    public static int item_payment_free_product_monthly = 2131558773;
    public static int item_payment_free_product_yealy = 2131558774;
    public static int item_picker_view = 2131558775;
    public static int item_player = 2131558776;
    public static int item_pop_bottom = 2131558777;
    public static int item_pre_location = 2131558778;
    public static int item_product_desc = 2131558779;

    public static int item_question = 2131558783;

    public static int item_rebind_location = 2131558784;
    public static int item_rebind_location_for_multi_device = 2131558785;
    public static int item_redeem_device = 2131558786;

    public static int item_scene_mode = 2131558788;
    public static int item_setting_item_theme_main = 2131558789;
    public static int item_shared_device = 2131558790;
    public static int item_shared_device_b = 2131558791;
    public static int item_shared_permission = 2131558792;

    public static int item_sleep_week = 2131558793;

    public static int item_smart_push_plus_card = 2131558794;

    public static int item_stepper = 2131558795;

    public static int item_tier_contrast = 2131558797;
    public static int item_tier_desc = 2131558798;
    public static int item_time_zone = 2131558799;

    public static int item_user = 2131558800;

    public static int item_vip_contract = 2131558801;
    public static int item_vip_info = 2131558802;
    public static int item_vip_middle = 2131558803;
    public static int item_vip_position_manager = 2131558804;

    /**
     * layout_alarm_nuisance_animal_tip opens the layout_ run at 2131558808, which ends with
     * layout_zone_live_player at 2131558854; the prefix repeats the resource type in the name but
     * changes nothing about how the id is used.
     */
    public static int layout_alarm_nuisance_animal_tip = 2131558808;
    public static int layout_awareness_end = 2131558809;
    public static int layout_bottom_indicator = 2131558810;
    public static int layout_customer_load_more = 2131558811;
    public static int layout_design_empty_error_base = 2131558812;

    public static int layout_device_icons_text = 2131558814;
    public static int layout_device_itemgourp = 2131558815;

    public static int layout_device_option = 2131558817;
    public static int layout_device_radio = 2131558818;
    public static int layout_device_radio_icon = 2131558819;
    public static int layout_device_seekbar = 2131558820;

    /**
     * layout_device_switch, its _badge and _des variants, layout_device_text and its _des variant
     * take five consecutive values, 2131558821 to 2131558825, each a separate layout.
     */
    public static int layout_device_switch = 2131558821;
    public static int layout_device_switch_badge = 2131558822;
    public static int layout_device_switch_des = 2131558823;
    public static int layout_device_text = 2131558824;
    public static int layout_device_text_des = 2131558825;

    public static int layout_dialog_loading = 2131558826;

    public static int layout_doorbell_push_live_webrtc_player_normal = 2131558827;

    public static int layout_error = 2131558828;
    public static int layout_error_zone_live_player = 2131558829;

    public static int layout_footer_share_device_list = 2131558830;
    public static int layout_header_share_device_list = 2131558831;
    public static int layout_image_carousel_pay = 2131558832;
    public static int layout_library_sdreview_empty_page = 2131558833;
    public static int layout_location_move = 2131558834;
    public static int layout_motion_preference = 2131558835;
    public static int layout_my_tool_bar = 2131558836;
    public static int layout_my_tool_bar_inflate = 2131558837;
    public static int layout_nocontrol_webrtc_player_normal = 2131558838;
    public static int layout_normal_pay = 2131558839;
    public static int layout_popup_window_date_picker = 2131558840;
    public static int layout_record_empty_page = 2131558841;
    /**
     * The four rocker mic container layouts sit on 2131558842 to 2131558845, pairing full and
     * normal with and without _dual_btn; none is derived from another.
     */
    public static int layout_rocker_mic_container_full = 2131558842;
    public static int layout_rocker_mic_container_full_dual_btn = 2131558843;
    public static int layout_rocker_mic_container_normal = 2131558844;
    public static int layout_rocker_mic_container_normal_dual_btn = 2131558845;
    public static int layout_rocker_position = 2131558846;
    public static int layout_video_image_pay = 2131558847;
    public static int layout_video_player = 2131558848;
    /**
     * layout_webrtc_player_full, _normal and _split are 2131558849, 2131558850 and 2131558851,
     * independent of the floodlight trio at 2131558635 to 2131558637 even though the suffixes
     * match.
     */
    public static int layout_webrtc_player_full = 2131558849;
    public static int layout_webrtc_player_normal = 2131558850;
    public static int layout_webrtc_player_split = 2131558851;
    public static int layout_webrtc_zone_full = 2131558852;
    public static int layout_webrtc_zone_normal = 2131558853;
    public static int layout_zone_live_player = 2131558854;

    /**
     * live_plager_full_error_page and its two no_full siblings take 2131558855 to 2131558857; the
     * video_player_ error pages at 2131558985 and 2131558986 are separate ids with similar
     * suffixes.
     */
    public static int live_plager_full_error_page = 2131558855;
    public static int live_plager_no_full_error_default_page = 2131558856;
    public static int live_plager_no_full_error_multi_page1 = 2131558857;
    public static int live_video_bottom_extend_opt = 2131558858;
    public static int long_time_live_full_layout = 2131558859;

    /**
     * The m3_ run is five values, 2131558860 to 2131558864, and the mtrl_ run below is thirty-two,
     * 2131558886 to 2131558917; m3_alert_dialog and mtrl_alert_dialog share a suffix but differ by
     * 26 and name separate layouts.
     */
    public static int m3_alert_dialog = 2131558860;
    public static int m3_alert_dialog_actions = 2131558861;
    public static int m3_alert_dialog_title = 2131558862;
    public static int m3_auto_complete_simple_item = 2131558863;
    public static int m3_side_sheet_dialog = 2131558864;

    public static int main_item_tab_view = 2131558866;
    public static int main_layout = 2131558867;

    /**
     * The material_ fields take fourteen consecutive values, 2131558869 to 2131558882, with
     * material_timepicker_textinput_display last.
     */
    public static int material_chip_input_combo = 2131558869;
    public static int material_clock_display = 2131558870;
    public static int material_clock_display_divider = 2131558871;
    public static int material_clock_period_toggle = 2131558872;
    public static int material_clock_period_toggle_land = 2131558873;
    public static int material_clockface_textview = 2131558874;
    public static int material_clockface_view = 2131558875;
    public static int material_radial_view_group = 2131558876;
    public static int material_textinput_timepicker = 2131558877;
    public static int material_time_chip = 2131558878;
    public static int material_time_input = 2131558879;
    public static int material_timepicker = 2131558880;
    public static int material_timepicker_dialog = 2131558881;
    public static int material_timepicker_textinput_display = 2131558882;

    /**
     * merge_ names are kept as they stand; nothing in this class records what each layout's root
     * element is, so the name alone does not show which inflate arguments a layout needs.
     */
    public static int merge_auto_switch_layout = 2131558883;
    public static int merge_live_ani = 2131558884;
    public static int merge_toast_live_mic = 2131558885;

    public static int mtrl_alert_dialog = 2131558886;
    public static int mtrl_alert_dialog_actions = 2131558887;
    public static int mtrl_alert_dialog_title = 2131558888;
    public static int mtrl_alert_select_dialog_item = 2131558889;
    public static int mtrl_alert_select_dialog_multichoice = 2131558890;
    public static int mtrl_alert_select_dialog_singlechoice = 2131558891;
    public static int mtrl_auto_complete_simple_item = 2131558892;
    public static int mtrl_calendar_day = 2131558893;
    public static int mtrl_calendar_day_of_week = 2131558894;
    public static int mtrl_calendar_days_of_week = 2131558895;
    public static int mtrl_calendar_horizontal = 2131558896;
    public static int mtrl_calendar_month = 2131558897;
    public static int mtrl_calendar_month_labeled = 2131558898;
    public static int mtrl_calendar_month_navigation = 2131558899;
    public static int mtrl_calendar_months = 2131558900;
    public static int mtrl_calendar_vertical = 2131558901;
    public static int mtrl_calendar_year = 2131558902;
    public static int mtrl_layout_snackbar = 2131558903;
    public static int mtrl_layout_snackbar_include = 2131558904;
    public static int mtrl_navigation_rail_item = 2131558905;
    public static int mtrl_picker_actions = 2131558906;
    public static int mtrl_picker_dialog = 2131558907;
    public static int mtrl_picker_fullscreen = 2131558908;
    public static int mtrl_picker_header_dialog = 2131558909;
    public static int mtrl_picker_header_fullscreen = 2131558910;
    public static int mtrl_picker_header_selection_text = 2131558911;
    public static int mtrl_picker_header_title_text = 2131558912;
    public static int mtrl_picker_header_toggle = 2131558913;
    public static int mtrl_picker_text_input_date = 2131558914;
    public static int mtrl_picker_text_input_date_range = 2131558915;
    public static int mtrl_search_bar = 2131558916;
    public static int mtrl_search_view = 2131558917;

    /**
     * The notification_ run is fifteen consecutive ids, 2131558919 to 2131558933, held like every
     * other field as a build-specific number rather than a stable key.
     */
    public static int notification_action = 2131558919;
    public static int notification_action_tombstone = 2131558920;
    public static int notification_media_action = 2131558921;
    public static int notification_media_cancel_action = 2131558922;
    public static int notification_template_big_media = 2131558923;
    public static int notification_template_big_media_custom = 2131558924;
    public static int notification_template_big_media_narrow = 2131558925;
    public static int notification_template_big_media_narrow_custom = 2131558926;
    public static int notification_template_custom_big = 2131558927;
    public static int notification_template_icon_group = 2131558928;
    public static int notification_template_lines_media = 2131558929;
    public static int notification_template_media = 2131558930;
    public static int notification_template_media_custom = 2131558931;
    public static int notification_template_part_chronometer = 2131558932;
    public static int notification_template_part_time = 2131558933;

    public static int part_pay_button = 2131558934;

    /**
     * playback_webrtc_player_full (2131558935) and _normal (2131558936) echo the live player names
     * but are separate resources from layout_webrtc_player_full and _normal, 86 values lower.
     */
    public static int playback_webrtc_player_full = 2131558935;
    public static int playback_webrtc_player_normal = 2131558936;

    /**
     * popup_window_, popuwindow_ and popwindow_ are different prefixes kept as they stand;
     * 2131558937 to 2131558945 run straight through all nine fields in declaration order.
     */
    public static int popup_window_common_view = 2131558937;
    public static int popup_window_download = 2131558938;
    public static int popup_window_home = 2131558939;
    public static int popup_window_library_sdreview = 2131558940;

    public static int popuwindow_fullscreen_auto_tips = 2131558941;
    public static int popwindow_fullscreen_broke_voice = 2131558942;
    public static int popwindow_fullscreen_menu = 2131558943;
    public static int popwindow_fullscreen_ratio = 2131558944;
    public static int popwindow_payment_choose_payway = 2131558945;

    /**
     * pull_to_refresh_header_horizontal and _vertical are 2131558962 and 2131558963, with
     * pull_to_refresh_verical_head next at 2131558964; that last name is a third resource, not an
     * alias of the second.
     */
    public static int pull_to_refresh_header_horizontal = 2131558962;
    public static int pull_to_refresh_header_vertical = 2131558963;
    public static int pull_to_refresh_verical_head = 2131558964;
    public static int quick_view_load_more = 2131558965;
    public static int seekbar = 2131558966;

    /**
     * The three select_dialog_ layouts use 2131558967 to 2131558969, one per choice style in the
     * names.
     */
    public static int select_dialog_item_material = 2131558967;
    public static int select_dialog_multichoice_material = 2131558968;
    public static int select_dialog_singlechoice_material = 2131558969;

    public static int sim4g_product_info = 2131558970;
    public static int sim4g_product_info_free_trial = 2131558971;

    public static int split_item_device = 2131558972;
    public static int support_simple_spinner_dropdown_item = 2131558973;

    public static int theme_main_item_record = 2131558975;
    public static int theme_main_item_sd_review = 2131558976;

    /**
     * toast (2131558977) and icontoast (2131558671) are unrelated ids 306 apart despite the shared
     * word.
     */
    public static int toast = 2131558977;

    /**
     * The video_ run covers ten consecutive values, 2131558979 to 2131558988.
     */
    public static int video_brightness = 2131558979;
    public static int video_layout_ad = 2131558980;
    public static int video_layout_custom = 2131558981;
    public static int video_layout_normal = 2131558982;
    public static int video_layout_sample_ad = 2131558983;
    public static int video_layout_standard = 2131558984;
    public static int video_player_full_error_page = 2131558985;
    public static int video_player_no_full_error_default_page = 2131558986;
    public static int video_progress_dialog = 2131558987;
    public static int video_volume_dialog = 2131558988;

    public static int view_alarm_tip = 2131558989;

    public static int view_include_register_node = 2131558992;

    public static int view_loading_switch = 2131558993;

    public static int view_scene_modes = 2131558994;

    /**
     * viewstub_device_weaknet is an ordinary layout id like the rest, 2131558995; the class stores
     * no flag marking it for deferred inflation.
     */
    public static int viewstub_device_weaknet = 2131558995;

    /**
     * zone_activity, 2131559000, sits just ahead of the zs_ run that starts at 2131559001.
     */
    public static int zone_activity = 2131559000;
    /**
     * The zs_ run is thirty-six consecutive fields, 2131559001 through 2131559036, and the zui_
     * run after it adds thirty-nine more, 2131559037 through 2131559075, ending the class; both
     * prefixes are used as they stand.
     */
    public static int zs_activity_help_center = 2131559001;
    public static int zs_activity_request = 2131559002;
    public static int zs_activity_request_list = 2131559003;
    public static int zs_activity_request_list_empty_logo = 2131559004;
    public static int zs_activity_request_list_scene_data = 2131559005;
    public static int zs_activity_request_list_scene_empty = 2131559006;
    public static int zs_activity_view_article = 2131559007;
    public static int zs_fragment_help = 2131559008;
    public static int zs_request_agent_attachment_generic = 2131559009;
    public static int zs_request_agent_attachment_image = 2131559010;
    public static int zs_request_agent_message = 2131559011;
    public static int zs_request_attachment_actionview = 2131559012;
    public static int zs_request_carousel_file = 2131559013;
    public static int zs_request_carousel_image = 2131559014;
    public static int zs_request_date_message = 2131559015;
    public static int zs_request_dialog_retry = 2131559016;
    public static int zs_request_list_ticket_item = 2131559017;
    public static int zs_request_system_message = 2131559018;
    public static int zs_request_toolbar_content = 2131559019;
    public static int zs_request_user_attachment_generic = 2131559020;
    public static int zs_request_user_attachment_image = 2131559021;
    public static int zs_request_user_message = 2131559022;
    public static int zs_row_action = 2131559023;
    public static int zs_row_article = 2131559024;
    public static int zs_row_article_attachment = 2131559025;
    public static int zs_row_category = 2131559026;
    public static int zs_row_loading_progress = 2131559027;
    public static int zs_row_no_articles_found = 2131559028;
    public static int zs_row_padding = 2131559029;
    public static int zs_row_search_article = 2131559030;
    public static int zs_row_section = 2131559031;
    public static int zs_view_article_voting = 2131559032;
    public static int zs_view_request_attachments_indicator = 2131559033;
    public static int zs_view_request_conversations_disabled = 2131559034;
    public static int zs_view_request_conversations_enabled = 2131559035;
    public static int zs_view_request_message_composer = 2131559036;

    public static int zui_activity_messaging = 2131559037;

    public static int zui_banner_lost_connection = 2131559038;

    public static int zui_cell_action_options = 2131559039;
    public static int zui_cell_agent_file_view = 2131559040;
    public static int zui_cell_agent_image_view = 2131559041;
    public static int zui_cell_agent_message_view = 2131559042;
    public static int zui_cell_agent_response_label = 2131559043;
    public static int zui_cell_articles_response = 2131559044;
    public static int zui_cell_end_user_file_view = 2131559045;
    public static int zui_cell_end_user_image_view = 2131559046;
    public static int zui_cell_end_user_message = 2131559047;
    public static int zui_cell_file_content = 2131559048;
    public static int zui_cell_response_options = 2131559049;
    public static int zui_cell_response_options_stacked = 2131559050;
    public static int zui_cell_system_message = 2131559051;
    public static int zui_cell_typing_indicator = 2131559052;

    public static int zui_layout_navbar = 2131559053;

    public static int zui_messaging_dialog = 2131559054;

    public static int zui_response_options_option = 2131559055;
    public static int zui_response_options_selected_option = 2131559056;

    public static int zui_view_action_option = 2131559057;
    public static int zui_view_action_options_content = 2131559058;
    public static int zui_view_agent_file_cell_content = 2131559059;
    public static int zui_view_agent_image_cell_content = 2131559060;
    public static int zui_view_article = 2131559061;
    public static int zui_view_article_suggestion = 2131559062;
    public static int zui_view_articles_response_content = 2131559063;
    public static int zui_view_attachment_menu = 2131559064;
    public static int zui_view_attachments_indicator = 2131559065;
    public static int zui_view_avatar = 2131559066;
    public static int zui_view_end_user_file_cell_content = 2131559067;
    public static int zui_view_end_user_image_cell_content = 2131559068;
    public static int zui_view_end_user_message_cell_content = 2131559069;
    public static int zui_view_input_box = 2131559070;
    public static int zui_view_messaging = 2131559071;
    public static int zui_view_response_options_content = 2131559072;
    public static int zui_view_system_message = 2131559073;
    public static int zui_view_text_response_content = 2131559074;
    /**
     * The final and largest value, 2131559075, is 675 above the first field's 2131558400 and
     * 15924572 below Integer.MAX_VALUE, so every id here is a positive int and a check such as id
     * > 0 holds for all of them.
     */
    public static int zui_view_typing_indicator_content = 2131559075;
}
