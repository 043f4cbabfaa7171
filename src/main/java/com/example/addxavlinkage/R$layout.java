/*
 * Holds one public static int per named entry, each set once by its initializer when the class is
 * first initialized, so the first read of any field fills the whole table. Callers read a field by
 * name and pass the number on; nothing here reads, checks or combines the values, and there is no
 * method to call or order of calls to keep. Every value starts with 0x7f0b, and the low half rises
 * together with the names, which run in ASCII order from a4x_edit_text_common at 0x7f0b0000 to
 * zui_view_typing_indicator_content at 0x7f0b02a3. Because no field is final, the table is mutable
 * state shared by the whole process.
 */
package com.example.addxavlinkage;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated from outside. Every use therefore goes through the static fields by name, for
 * example R$layout.toast.
 */
public final class R$layout {
    /**
     * The fields are static but not final, so Java treats none of them as a constant expression. A
     * reader fetches the current field value at run time instead of having 0x7f0b0000 copied into
     * its own class file. For the same reason, no field here can be a switch case label or an
     * annotation element value, so dispatch on these ints has to use if/else or a Map keyed on the
     * int.
     */
    public static int a4x_edit_text_common = 0x7f0b0000;
    /**
     * Any class can assign these fields, and one static slot serves every reader, so a write
     * changes the value seen everywhere afterwards. If a write gave one field a value that another
     * field already holds, two names would share one number, and any lookup from number back to
     * name would become ambiguous.
     */
    public static int a4x_edit_text_common_append = 0x7f0b0001;
    /**
     * The fields are plain, non-volatile statics, so a reassignment made on one thread is not
     * guaranteed to be visible to another thread without synchronization or some other
     * happens-before edge. The initializer values themselves are visible to every thread, because
     * class initialization finishes under the JVM's initialization lock before any reader goes on.
     */
    public static int a4x_standard_item_common_setting = 0x7f0b0002;
    /**
     * The values are not contiguous: the field above is 0x7f0b0002 and this one is 0x7f0b0004, so
     * no field here holds 0x7f0b0003. Never derive one value by adding an offset to another; read
     * each field by its name.
     */
    public static int abc_action_bar_title_item = 0x7f0b0004;
    public static int abc_action_bar_up_container = 0x7f0b0005;
    public static int abc_action_menu_item_layout = 0x7f0b0006;
    public static int abc_action_menu_layout = 0x7f0b0007;
    public static int abc_action_mode_bar = 0x7f0b0008;
    public static int abc_action_mode_close_item_material = 0x7f0b0009;
    public static int abc_activity_chooser_view = 0x7f0b000a;
    public static int abc_activity_chooser_view_list_item = 0x7f0b000b;
    public static int abc_alert_dialog_button_bar_material = 0x7f0b000c;
    public static int abc_alert_dialog_material = 0x7f0b000d;
    public static int abc_alert_dialog_title_material = 0x7f0b000e;
    public static int abc_cascading_menu_item_layout = 0x7f0b000f;
    public static int abc_dialog_title_material = 0x7f0b0010;
    public static int abc_expanded_menu_layout = 0x7f0b0011;
    public static int abc_list_menu_item_checkbox = 0x7f0b0012;
    public static int abc_list_menu_item_icon = 0x7f0b0013;
    public static int abc_list_menu_item_layout = 0x7f0b0014;
    public static int abc_list_menu_item_radio = 0x7f0b0015;
    public static int abc_popup_menu_header_item_layout = 0x7f0b0016;
    public static int abc_popup_menu_item_layout = 0x7f0b0017;
    public static int abc_screen_content_include = 0x7f0b0018;
    public static int abc_screen_simple = 0x7f0b0019;
    public static int abc_screen_simple_overlay_action_mode = 0x7f0b001a;
    public static int abc_screen_toolbar = 0x7f0b001b;
    public static int abc_search_dropdown_item_icons_2line = 0x7f0b001c;
    public static int abc_search_view = 0x7f0b001d;
    public static int abc_select_dialog_material = 0x7f0b001e;
    public static int abc_tooltip = 0x7f0b001f;
    /**
     * Another jump: abc_tooltip is 0x7f0b001f and this is 0x7f0b002b, a step of 0xc. That leaves
     * the eleven numbers 0x7f0b0020 through 0x7f0b002a with no field here.
     */
    public static int activity_ai_assistant = 0x7f0b002b;
    public static int activity_ai_bot = 0x7f0b002c;
    public static int activity_ai_settings = 0x7f0b002d;
    public static int activity_aibot_webview = 0x7f0b002e;
    public static int activity_alexa_settings = 0x7f0b002f;
    public static int activity_anti_flicker = 0x7f0b0030;
    /**
     * Every value is positive, because the top byte 0x7f is below 0x80. In decimal the range runs
     * from 0x7f0b0000 = 127·16777216 + 11·65536 = 2131427328 up to 2131428003 for the last field,
     * well under Integer.MAX_VALUE. Signed comparisons, sorting and widening to long therefore
     * keep the same order as the hex values.
     */
    public static int activity_authorization = 0x7f0b0036;
    public static int activity_awareness = 0x7f0b0037;
    public static int activity_car_mark = 0x7f0b003d;
    public static int activity_car_mark_change_name = 0x7f0b003e;
    public static int activity_car_mark_detail = 0x7f0b003f;
    public static int activity_car_mark_notify = 0x7f0b0040;
    public static int activity_choose_fireware = 0x7f0b0043;
    public static int activity_device_base_info = 0x7f0b004a;
    public static int activity_device_language_setting = 0x7f0b004b;
    public static int activity_device_setting = 0x7f0b004d;
    public static int activity_device_share_admin = 0x7f0b004f;
    public static int activity_device_share_guest = 0x7f0b0050;
    public static int activity_feedback = 0x7f0b0052;
    public static int activity_feedback_history = 0x7f0b0053;
    public static int activity_google_auth = 0x7f0b0057;
    public static int activity_install_vh_sim = 0x7f0b005b;
    public static int activity_invite = 0x7f0b005c;
    public static int activity_light_manage = 0x7f0b0060;
    public static int activity_linkage_settings = 0x7f0b0061;
    public static int activity_location = 0x7f0b0062;
    /**
     * The values rise strictly from each field to the next, so all 476 of them are distinct. A
     * HashMap from value to name built over every field ends with 476 entries and no key
     * collisions, and an array of the values is already sorted for Arrays.binarySearch.
     */
    public static int activity_main = 0x7f0b0066;
    public static int activity_notification_settings = 0x7f0b0068;
    public static int activity_pay_dialog = 0x7f0b006b;
    public static int activity_paycard_webview = 0x7f0b006c;
    public static int activity_payment_free = 0x7f0b006d;
    public static int activity_payment_free_black5 = 0x7f0b006e;
    public static int activity_payment_free_bottom_first = 0x7f0b006f;
    public static int activity_payment_free_bottom_off = 0x7f0b0070;
    /**
     * activity_rebind_location (0x73) and its _b form (0x74) differ by one only because no other
     * name sorts between them. The same holds for activity_rename_device (0x79) and
     * activity_rename_device_b (0x7a). Code must not assume a _b variant is always its base value
     * plus one.
     */
    public static int activity_rebind_location = 0x7f0b0073;
    public static int activity_rebind_location_b = 0x7f0b0074;
    public static int activity_rebind_location_for_multi_device = 0x7f0b0075;
    public static int activity_remove_paycard_webview = 0x7f0b0078;
    public static int activity_rename_device = 0x7f0b0079;
    public static int activity_rename_device_b = 0x7f0b007a;
    public static int activity_scan_qr = 0x7f0b007c;
    public static int activity_scan_qr_code = 0x7f0b007d;
    public static int activity_sdcard_manage = 0x7f0b0080;
    public static int activity_select_question = 0x7f0b0082;
    public static int activity_select_time_zone = 0x7f0b0083;
    public static int activity_selection_device = 0x7f0b0084;
    public static int activity_setup = 0x7f0b0086;
    public static int activity_show_doorbell_push_live = 0x7f0b0088;
    public static int activity_sim4g_plan = 0x7f0b008a;
    public static int activity_switch_encode = 0x7f0b008c;
    public static int activity_thirdpart_simcard = 0x7f0b008d;
    public static int activity_tier_constrast = 0x7f0b008e;
    public static int activity_tier_constrast_bottom_monkey = 0x7f0b008f;
    public static int activity_tier_constrast_bottom_normal = 0x7f0b0090;
    public static int activity_tier_constrast_bottom_tier_1 = 0x7f0b0091;
    public static int activity_vh_simcard = 0x7f0b0096;
    public static int activity_video_setting = 0x7f0b0097;
    public static int activity_vip_4g_service = 0x7f0b0098;
    public static int activity_vip_service = 0x7f0b0099;
    public static int activity_web_view = 0x7f0b009a;
    public static int activity_webrtc_playback = 0x7f0b009c;
    public static int activity_wireless_shutter = 0x7f0b009d;
    /**
     * This b_ name is not placed next to its un-prefixed counterpart.
     * activity_notification_settings is 0x7f0b0068 and this is 0x7f0b009f, 0x37 = 55 apart,
     * because every b_ name sorts after all activity_ names and before common_.
     */
    public static int b_activity_notification_settings = 0x7f0b009f;
    public static int b_common_window = 0x7f0b00a0;
    /**
     * Likewise, b_dialog_fireware_update is 0x7f0b00a1 while dialog_fireware_update is 0x7f0b00cc,
     * 43 apart and with the other way round in order. Code choosing between the two variants must
     * pick the field itself.
     */
    public static int b_dialog_fireware_update = 0x7f0b00a1;
    public static int b_item_country_letter = 0x7f0b00a2;
    public static int b_item_language = 0x7f0b00a3;
    public static int b_item_tier_contrast = 0x7f0b00a4;
    public static int b_item_time_zone = 0x7f0b00a5;
    /**
     * Name order and value order agree down the whole table. Sorting the fields by name or by
     * value gives the same sequence, so code that relies on either order sees the other one too.
     */
    public static int common_loading_container = 0x7f0b00a8;
    public static int common_permission_dialog = 0x7f0b00a9;
    public static int common_permission_dialog_horizontal = 0x7f0b00aa;
    public static int common_pop_dialog = 0x7f0b00ab;
    public static int common_window = 0x7f0b00ac;
    public static int custom_dialog = 0x7f0b00ad;
    public static int cv_layout_calendar_view = 0x7f0b00ae;
    public static int cv_week_bar = 0x7f0b00af;
    public static int design_bottom_navigation_item = 0x7f0b00b0;
    public static int design_bottom_sheet_dialog = 0x7f0b00b1;
    public static int design_layout_snackbar = 0x7f0b00b2;
    public static int design_layout_snackbar_include = 0x7f0b00b3;
    public static int design_layout_tab_icon = 0x7f0b00b4;
    public static int design_layout_tab_text = 0x7f0b00b5;
    public static int design_menu_item_action_area = 0x7f0b00b6;
    public static int design_navigation_item = 0x7f0b00b7;
    public static int design_navigation_item_header = 0x7f0b00b8;
    public static int design_navigation_item_separator = 0x7f0b00b9;
    public static int design_navigation_item_subheader = 0x7f0b00ba;
    public static int design_navigation_menu = 0x7f0b00bb;
    public static int design_navigation_menu_item = 0x7f0b00bc;
    public static int design_text_input_end_icon = 0x7f0b00bd;
    public static int design_text_input_start_icon = 0x7f0b00be;
    /**
     * design_text_input_start_icon is 0x7f0b00be and this is 0x7f0b00c0, leaving 0x7f0b00bf with
     * no field here. Even a single-step gap rules out computing neighbours by arithmetic.
     */
    public static int dialog_add_pre_location = 0x7f0b00c0;
    public static int dialog_broke_voice_choice = 0x7f0b00c5;
    public static int dialog_carmark_cardlist = 0x7f0b00c6;
    public static int dialog_change_attribute_to_mode = 0x7f0b00c7;
    public static int dialog_common_corner_message = 0x7f0b00c8;
    public static int dialog_common_permission = 0x7f0b00c9;
    public static int dialog_common_reminder_tips = 0x7f0b00ca;
    public static int dialog_customer_content = 0x7f0b00cb;
    public static int dialog_fireware_update = 0x7f0b00cc;
    /**
     * dialog_fireware_update is 0x7f0b00cc and this is 0x7f0b00d7. The step of 11 leaves the ten
     * numbers 0x7f0b00cd through 0x7f0b00d6 with no field.
     */
    public static int dialog_notification = 0x7f0b00d7;
    public static int dialog_open_ring_warning = 0x7f0b00d8;
    public static int dialog_pay_card_error = 0x7f0b00d9;
    public static int dialog_payment_choose_device = 0x7f0b00da;
    public static int dialog_pre_location_guide = 0x7f0b00df;
    public static int dialog_redeem_choose_device = 0x7f0b00e0;
    public static int dialog_sport_track = 0x7f0b00e3;
    public static int english_week_bar = 0x7f0b00e7;
    public static int feedback_item_device_manager = 0x7f0b00ea;
    public static int floodlight_full_layout = 0x7f0b00eb;
    public static int floodlight_normal_layout = 0x7f0b00ec;
    public static int floodlight_split_layout = 0x7f0b00ed;
    /**
     * Reflection can read these fields because they are public, for example
     * R$layout.class.getField(name).getInt(null). Class.getDeclaredFields is not guaranteed to
     * return them in declaration order, so a table built that way must be sorted by name or value
     * before anything relies on its order.
     */
    public static int fragment_auto_on_setting = 0x7f0b00ee;
    public static int fragment_awareness_v2 = 0x7f0b00ef;
    public static int fragment_cannot_question_guide = 0x7f0b00f3;
    public static int fragment_cloud_service = 0x7f0b00f5;
    public static int fragment_doorbell_ringkey = 0x7f0b00f8;
    public static int fragment_exchange_vip = 0x7f0b00f9;
    public static int fragment_exchange_vip_detail = 0x7f0b00fa;
    public static int fragment_filter_choose = 0x7f0b00fb;
    public static int fragment_package_detection_guide = 0x7f0b00ff;
    public static int fragment_package_detection_guide_root = 0x7f0b0100;
    public static int fragment_payment_free_card = 0x7f0b0101;
    public static int fragment_payment_image_carousel_card = 0x7f0b0102;
    public static int fragment_ringtone_setting = 0x7f0b0103;
    public static int fragment_sdcard_control = 0x7f0b0104;
    public static int fragment_settting_common = 0x7f0b0105;
    public static int fragment_sleep_setting_main = 0x7f0b0106;
    public static int fragment_sleep_time_edit = 0x7f0b0107;
    public static int fragment_sleep_time_setting = 0x7f0b0108;
    public static int fragment_vip_contrast = 0x7f0b0109;
    public static int fragment_vip_list = 0x7f0b010a;
    public static int fragment_vip_manager = 0x7f0b010b;
    public static int fragment_vip_service = 0x7f0b010c;
    /**
     * No field here holds 0, and the smallest value is 2131427328. Callers that use 0 as a "none"
     * marker beside these ints cannot confuse it with any entry.
     */
    public static int free_license_limit_layout = 0x7f0b010e;
    public static int icontoast = 0x7f0b010f;
    public static int ime_base_split_test_activity = 0x7f0b0111;
    public static int ime_secondary_split_test_activity = 0x7f0b0112;
    public static int include_doorbell_push_live_bottom_btn = 0x7f0b0113;
    public static int include_item_ai = 0x7f0b0114;
    public static int include_item_setting = 0x7f0b0115;
    public static int include_player_center = 0x7f0b0116;
    public static int include_player_surface_and_thumb = 0x7f0b0117;
    public static int inflate_live_change_voice_normal = 0x7f0b0118;
    public static int inflate_live_change_voice_normal_item = 0x7f0b0119;
    public static int inflate_live_video_mic = 0x7f0b011a;
    public static int inflate_live_video_rocker = 0x7f0b011b;
    public static int inflater_ai_selector_item = 0x7f0b011c;
    public static int inflater_car_mark_cardlist_item = 0x7f0b011d;
    public static int inflater_car_mark_desc_label = 0x7f0b011e;
    public static int inflater_car_mark_error = 0x7f0b011f;
    public static int inflater_car_mark_label = 0x7f0b0120;
    public static int inflater_carmark_cardlist = 0x7f0b0121;
    public static int inflater_carmark_desc_head = 0x7f0b0122;
    public static int inflater_dialog_car_mark = 0x7f0b0123;
    public static int inflater_float_view = 0x7f0b0124;
    public static int inflater_player_ratio_item = 0x7f0b012a;
    public static int inflater_setting_selector_item = 0x7f0b012b;
    /**
     * Across the whole table there are 476 fields, but the low half of the values spans 0x0000 to
     * 0x02a3, which is 676 numbers. That leaves 200 numbers with no field, spread through the
     * range like the gaps noted above.
     */
    public static int item_activity_zone = 0x7f0b012d;
    public static int item_activity_zone_tips = 0x7f0b012e;
    public static int item_advertisement = 0x7f0b012f;
    public static int item_ai_analysis = 0x7f0b0130;
    public static int item_album_image = 0x7f0b0133;
    public static int item_awareness_banner = 0x7f0b0134;
    public static int item_awareness_product_desc = 0x7f0b0135;
    public static int item_awarenessv1_tab = 0x7f0b0136;
    public static int item_awarenessv2_tab = 0x7f0b0137;
    public static int item_beta_text = 0x7f0b0138;
    public static int item_choose_wifi_failed_info = 0x7f0b0140;
    public static int item_cloud_save_bird_support_device = 0x7f0b0141;
    public static int item_cloud_service_package = 0x7f0b0142;
    public static int item_cloud_service_package_contain = 0x7f0b0143;
    public static int item_common_check = 0x7f0b0144;
    public static int item_common_choose = 0x7f0b0145;
    public static int item_common_setting = 0x7f0b0146;
    public static int item_common_setting_custom_badge = 0x7f0b0147;
    public static int item_country_letter = 0x7f0b0149;
    public static int item_device_default_new = 0x7f0b014b;
    public static int item_device_language = 0x7f0b014c;
    public static int item_device_manager_vip_top = 0x7f0b014e;
    public static int item_device_support_4g_manager = 0x7f0b0150;
    public static int item_device_support_manager = 0x7f0b0151;
    public static int item_device_supportalexa = 0x7f0b0152;
    public static int item_device_vip_manager = 0x7f0b0153;
    public static int item_feedback_history = 0x7f0b0156;
    public static int item_feedback_service = 0x7f0b0157;
    public static int item_filter_for_fragment = 0x7f0b015b;
    public static int item_fireware = 0x7f0b015d;
    public static int item_header_add_pre_location = 0x7f0b0160;
    /**
     * item_header_add_pre_location is 0x7f0b0160 and this is 0x7f0b016a. The nine numbers
     * 0x7f0b0161 through 0x7f0b0169 have no field here.
     */
    public static int item_line = 0x7f0b016a;
    public static int item_live_fullscreen_broke_voice_pop_btn = 0x7f0b016b;
    public static int item_live_fullscreen_pop_btn = 0x7f0b016c;
    public static int item_live_fun_one_btn = 0x7f0b016d;
    public static int item_pay_device = 0x7f0b0173;
    public static int item_payment_free_product_black5 = 0x7f0b0174;
    public static int item_payment_free_product_monthly = 0x7f0b0175;
    public static int item_payment_free_product_yealy = 0x7f0b0176;
    public static int item_picker_view = 0x7f0b0177;
    public static int item_pop_bottom = 0x7f0b0179;
    public static int item_pre_location = 0x7f0b017a;
    public static int item_product_desc = 0x7f0b017b;
    public static int item_question = 0x7f0b017f;
    public static int item_rebind_location = 0x7f0b0180;
    public static int item_rebind_location_for_multi_device = 0x7f0b0181;
    public static int item_redeem_device = 0x7f0b0182;
    public static int item_scene_mode = 0x7f0b0184;
    public static int item_shared_device = 0x7f0b0186;
    public static int item_shared_device_b = 0x7f0b0187;
    public static int item_shared_permission = 0x7f0b0188;
    public static int item_sleep_week = 0x7f0b0189;
    public static int item_stepper = 0x7f0b018b;
    public static int item_tier_contrast = 0x7f0b018d;
    public static int item_tier_desc = 0x7f0b018e;
    public static int item_time_zone = 0x7f0b018f;
    public static int item_user = 0x7f0b0190;
    public static int item_vip_contract = 0x7f0b0191;
    public static int item_vip_info = 0x7f0b0192;
    public static int item_vip_position_manager = 0x7f0b0194;
    /**
     * Worked conversion: this value is 0x7f0b0198. The low half 0x198 = 408, so in decimal it is
     * 2131427328 + 408 = 2131427736, the number a log or debugger shows for this field.
     */
    public static int layout_alarm_nuisance_animal_tip = 0x7f0b0198;
    public static int layout_awareness_end = 0x7f0b0199;
    public static int layout_bottom_indicator = 0x7f0b019a;
    public static int layout_design_empty_error_base = 0x7f0b019c;
    public static int layout_device_icons_text = 0x7f0b019e;
    public static int layout_device_itemgourp = 0x7f0b019f;
    public static int layout_device_option = 0x7f0b01a1;
    public static int layout_device_radio = 0x7f0b01a2;
    public static int layout_device_radio_icon = 0x7f0b01a3;
    public static int layout_device_seekbar = 0x7f0b01a4;
    public static int layout_device_switch = 0x7f0b01a5;
    public static int layout_device_switch_badge = 0x7f0b01a6;
    public static int layout_device_switch_des = 0x7f0b01a7;
    public static int layout_device_text = 0x7f0b01a8;
    public static int layout_device_text_des = 0x7f0b01a9;
    public static int layout_dialog_loading = 0x7f0b01aa;
    public static int layout_doorbell_push_live_webrtc_player_normal = 0x7f0b01ab;
    public static int layout_error = 0x7f0b01ac;
    public static int layout_error_zone_live_player = 0x7f0b01ad;
    public static int layout_footer_share_device_list = 0x7f0b01ae;
    public static int layout_header_share_device_list = 0x7f0b01af;
    public static int layout_image_carousel_pay = 0x7f0b01b0;
    public static int layout_location_move = 0x7f0b01b2;
    public static int layout_motion_preference = 0x7f0b01b3;
    public static int layout_my_tool_bar = 0x7f0b01b4;
    public static int layout_my_tool_bar_inflate = 0x7f0b01b5;
    public static int layout_nocontrol_webrtc_player_normal = 0x7f0b01b6;
    public static int layout_normal_pay = 0x7f0b01b7;
    public static int layout_popup_window_date_picker = 0x7f0b01b8;
    public static int layout_rocker_mic_container_full = 0x7f0b01ba;
    public static int layout_rocker_mic_container_full_dual_btn = 0x7f0b01bb;
    public static int layout_rocker_mic_container_normal = 0x7f0b01bc;
    public static int layout_rocker_mic_container_normal_dual_btn = 0x7f0b01bd;
    public static int layout_rocker_position = 0x7f0b01be;
    public static int layout_video_image_pay = 0x7f0b01bf;
    public static int layout_webrtc_player_full = 0x7f0b01c1;
    public static int layout_webrtc_player_normal = 0x7f0b01c2;
    public static int layout_webrtc_player_split = 0x7f0b01c3;
    public static int layout_webrtc_zone_full = 0x7f0b01c4;
    public static int layout_webrtc_zone_normal = 0x7f0b01c5;
    public static int layout_zone_live_player = 0x7f0b01c6;
    public static int live_plager_full_error_page = 0x7f0b01c7;
    public static int live_plager_no_full_error_default_page = 0x7f0b01c8;
    public static int live_plager_no_full_error_multi_page1 = 0x7f0b01c9;
    public static int live_video_bottom_extend_opt = 0x7f0b01ca;
    public static int long_time_live_full_layout = 0x7f0b01cb;
    /**
     * The m3_ names come before material_ because the character '3' (0x33) sorts below 'a' (0x61).
     * merge_ then sits between material_ and mtrl_, and the values follow that same order: 0x1cc,
     * then 0x1d5, 0x1e3 and 0x1e6.
     */
    public static int m3_alert_dialog = 0x7f0b01cc;
    public static int m3_alert_dialog_actions = 0x7f0b01cd;
    public static int m3_alert_dialog_title = 0x7f0b01ce;
    public static int m3_auto_complete_simple_item = 0x7f0b01cf;
    public static int m3_side_sheet_dialog = 0x7f0b01d0;
    public static int material_chip_input_combo = 0x7f0b01d5;
    public static int material_clock_display = 0x7f0b01d6;
    public static int material_clock_display_divider = 0x7f0b01d7;
    public static int material_clock_period_toggle = 0x7f0b01d8;
    public static int material_clock_period_toggle_land = 0x7f0b01d9;
    public static int material_clockface_textview = 0x7f0b01da;
    public static int material_clockface_view = 0x7f0b01db;
    public static int material_radial_view_group = 0x7f0b01dc;
    public static int material_textinput_timepicker = 0x7f0b01dd;
    public static int material_time_chip = 0x7f0b01de;
    public static int material_time_input = 0x7f0b01df;
    public static int material_timepicker = 0x7f0b01e0;
    public static int material_timepicker_dialog = 0x7f0b01e1;
    public static int material_timepicker_textinput_display = 0x7f0b01e2;
    public static int merge_auto_switch_layout = 0x7f0b01e3;
    public static int merge_live_ani = 0x7f0b01e4;
    public static int merge_toast_live_mic = 0x7f0b01e5;
    public static int mtrl_alert_dialog = 0x7f0b01e6;
    public static int mtrl_alert_dialog_actions = 0x7f0b01e7;
    public static int mtrl_alert_dialog_title = 0x7f0b01e8;
    public static int mtrl_alert_select_dialog_item = 0x7f0b01e9;
    public static int mtrl_alert_select_dialog_multichoice = 0x7f0b01ea;
    public static int mtrl_alert_select_dialog_singlechoice = 0x7f0b01eb;
    public static int mtrl_auto_complete_simple_item = 0x7f0b01ec;
    public static int mtrl_calendar_day = 0x7f0b01ed;
    public static int mtrl_calendar_day_of_week = 0x7f0b01ee;
    public static int mtrl_calendar_days_of_week = 0x7f0b01ef;
    public static int mtrl_calendar_horizontal = 0x7f0b01f0;
    public static int mtrl_calendar_month = 0x7f0b01f1;
    public static int mtrl_calendar_month_labeled = 0x7f0b01f2;
    public static int mtrl_calendar_month_navigation = 0x7f0b01f3;
    public static int mtrl_calendar_months = 0x7f0b01f4;
    public static int mtrl_calendar_vertical = 0x7f0b01f5;
    public static int mtrl_calendar_year = 0x7f0b01f6;
    public static int mtrl_layout_snackbar = 0x7f0b01f7;
    public static int mtrl_layout_snackbar_include = 0x7f0b01f8;
    public static int mtrl_navigation_rail_item = 0x7f0b01f9;
    public static int mtrl_picker_actions = 0x7f0b01fa;
    public static int mtrl_picker_dialog = 0x7f0b01fb;
    public static int mtrl_picker_fullscreen = 0x7f0b01fc;
    public static int mtrl_picker_header_dialog = 0x7f0b01fd;
    public static int mtrl_picker_header_fullscreen = 0x7f0b01fe;
    public static int mtrl_picker_header_selection_text = 0x7f0b01ff;
    public static int mtrl_picker_header_title_text = 0x7f0b0200;
    public static int mtrl_picker_header_toggle = 0x7f0b0201;
    public static int mtrl_picker_text_input_date = 0x7f0b0202;
    public static int mtrl_picker_text_input_date_range = 0x7f0b0203;
    public static int mtrl_search_bar = 0x7f0b0204;
    public static int mtrl_search_view = 0x7f0b0205;
    /**
     * mtrl_search_view is 0x7f0b0205 and this is 0x7f0b0207, so 0x7f0b0206 has no field here.
     */
    public static int notification_action = 0x7f0b0207;
    public static int notification_action_tombstone = 0x7f0b0208;
    public static int notification_media_action = 0x7f0b0209;
    public static int notification_media_cancel_action = 0x7f0b020a;
    public static int notification_template_big_media = 0x7f0b020b;
    public static int notification_template_big_media_custom = 0x7f0b020c;
    public static int notification_template_big_media_narrow = 0x7f0b020d;
    public static int notification_template_big_media_narrow_custom = 0x7f0b020e;
    public static int notification_template_custom_big = 0x7f0b020f;
    public static int notification_template_icon_group = 0x7f0b0210;
    public static int notification_template_lines_media = 0x7f0b0211;
    public static int notification_template_media = 0x7f0b0212;
    public static int notification_template_media_custom = 0x7f0b0213;
    public static int notification_template_part_chronometer = 0x7f0b0214;
    public static int notification_template_part_time = 0x7f0b0215;
    public static int part_pay_button = 0x7f0b0216;
    public static int playback_webrtc_player_full = 0x7f0b0217;
    public static int playback_webrtc_player_normal = 0x7f0b0218;
    public static int popup_window_common_view = 0x7f0b0219;
    public static int popup_window_home = 0x7f0b021b;
    public static int popuwindow_fullscreen_auto_tips = 0x7f0b021d;
    public static int popwindow_fullscreen_broke_voice = 0x7f0b021e;
    public static int popwindow_fullscreen_menu = 0x7f0b021f;
    public static int popwindow_fullscreen_ratio = 0x7f0b0220;
    public static int popwindow_payment_choose_payway = 0x7f0b0221;
    /**
     * popwindow_payment_choose_payway is 0x7f0b0221 and this is 0x7f0b0232, a step of 17. That is
     * the widest gap in the table, leaving the sixteen numbers 0x7f0b0222 through 0x7f0b0231 with
     * no field.
     */
    public static int pull_to_refresh_header_horizontal = 0x7f0b0232;
    public static int pull_to_refresh_header_vertical = 0x7f0b0233;
    public static int pull_to_refresh_verical_head = 0x7f0b0234;
    public static int quick_view_load_more = 0x7f0b0235;
    public static int seekbar = 0x7f0b0236;
    public static int select_dialog_item_material = 0x7f0b0237;
    public static int select_dialog_multichoice_material = 0x7f0b0238;
    public static int select_dialog_singlechoice_material = 0x7f0b0239;
    public static int sim4g_product_info = 0x7f0b023a;
    public static int sim4g_product_info_free_trial = 0x7f0b023b;
    public static int support_simple_spinner_dropdown_item = 0x7f0b023d;
    /**
     * support_simple_spinner_dropdown_item is 0x7f0b023d and this is 0x7f0b0241. Three numbers
     * between them have no field, even though the two names are neighbours here.
     */
    public static int toast = 0x7f0b0241;
    public static int video_brightness = 0x7f0b0243;
    public static int video_layout_ad = 0x7f0b0244;
    public static int video_layout_custom = 0x7f0b0245;
    public static int video_layout_normal = 0x7f0b0246;
    public static int video_layout_sample_ad = 0x7f0b0247;
    public static int video_layout_standard = 0x7f0b0248;
    public static int video_progress_dialog = 0x7f0b024b;
    public static int video_volume_dialog = 0x7f0b024c;
    public static int view_alarm_tip = 0x7f0b024d;
    public static int view_include_register_node = 0x7f0b0250;
    public static int view_loading_switch = 0x7f0b0251;
    public static int view_scene_modes = 0x7f0b0252;
    public static int viewstub_device_weaknet = 0x7f0b0253;
    /**
     * viewstub_device_weaknet is 0x7f0b0253 and this is 0x7f0b0258, leaving four numbers, 0x254
     * through 0x257, with no field.
     */
    public static int zone_activity = 0x7f0b0258;
    /**
     * The zs_ fields form one unbroken run from 0x7f0b0259 to 0x7f0b027c. That is 0x24 = 36 values
     * for 36 fields, so within this group each value is exactly one above the previous one.
     */
    public static int zs_activity_help_center = 0x7f0b0259;
    public static int zs_activity_request = 0x7f0b025a;
    public static int zs_activity_request_list = 0x7f0b025b;
    public static int zs_activity_request_list_empty_logo = 0x7f0b025c;
    public static int zs_activity_request_list_scene_data = 0x7f0b025d;
    public static int zs_activity_request_list_scene_empty = 0x7f0b025e;
    public static int zs_activity_view_article = 0x7f0b025f;
    public static int zs_fragment_help = 0x7f0b0260;
    public static int zs_request_agent_attachment_generic = 0x7f0b0261;
    public static int zs_request_agent_attachment_image = 0x7f0b0262;
    public static int zs_request_agent_message = 0x7f0b0263;
    public static int zs_request_attachment_actionview = 0x7f0b0264;
    public static int zs_request_carousel_file = 0x7f0b0265;
    public static int zs_request_carousel_image = 0x7f0b0266;
    public static int zs_request_date_message = 0x7f0b0267;
    public static int zs_request_dialog_retry = 0x7f0b0268;
    public static int zs_request_list_ticket_item = 0x7f0b0269;
    public static int zs_request_system_message = 0x7f0b026a;
    public static int zs_request_toolbar_content = 0x7f0b026b;
    public static int zs_request_user_attachment_generic = 0x7f0b026c;
    public static int zs_request_user_attachment_image = 0x7f0b026d;
    public static int zs_request_user_message = 0x7f0b026e;
    public static int zs_row_action = 0x7f0b026f;
    public static int zs_row_article = 0x7f0b0270;
    public static int zs_row_article_attachment = 0x7f0b0271;
    public static int zs_row_category = 0x7f0b0272;
    public static int zs_row_loading_progress = 0x7f0b0273;
    public static int zs_row_no_articles_found = 0x7f0b0274;
    public static int zs_row_padding = 0x7f0b0275;
    public static int zs_row_search_article = 0x7f0b0276;
    public static int zs_row_section = 0x7f0b0277;
    public static int zs_view_article_voting = 0x7f0b0278;
    public static int zs_view_request_attachments_indicator = 0x7f0b0279;
    public static int zs_view_request_conversations_disabled = 0x7f0b027a;
    public static int zs_view_request_conversations_enabled = 0x7f0b027b;
    public static int zs_view_request_message_composer = 0x7f0b027c;
    /**
     * The zui_ fields continue straight on from 0x7f0b027d to 0x7f0b02a3, 0x27 = 39 values for 39
     * fields with no gap. They are the last group in both name order and value order.
     */
    public static int zui_activity_messaging = 0x7f0b027d;
    public static int zui_banner_lost_connection = 0x7f0b027e;
    public static int zui_cell_action_options = 0x7f0b027f;
    public static int zui_cell_agent_file_view = 0x7f0b0280;
    public static int zui_cell_agent_image_view = 0x7f0b0281;
    public static int zui_cell_agent_message_view = 0x7f0b0282;
    public static int zui_cell_agent_response_label = 0x7f0b0283;
    public static int zui_cell_articles_response = 0x7f0b0284;
    public static int zui_cell_end_user_file_view = 0x7f0b0285;
    public static int zui_cell_end_user_image_view = 0x7f0b0286;
    public static int zui_cell_end_user_message = 0x7f0b0287;
    public static int zui_cell_file_content = 0x7f0b0288;
    public static int zui_cell_response_options = 0x7f0b0289;
    public static int zui_cell_response_options_stacked = 0x7f0b028a;
    public static int zui_cell_system_message = 0x7f0b028b;
    public static int zui_cell_typing_indicator = 0x7f0b028c;
    public static int zui_layout_navbar = 0x7f0b028d;
    public static int zui_messaging_dialog = 0x7f0b028e;
    public static int zui_response_options_option = 0x7f0b028f;
    public static int zui_response_options_selected_option = 0x7f0b0290;
    public static int zui_view_action_option = 0x7f0b0291;
    public static int zui_view_action_options_content = 0x7f0b0292;
    public static int zui_view_agent_file_cell_content = 0x7f0b0293;
    public static int zui_view_agent_image_cell_content = 0x7f0b0294;
    public static int zui_view_article = 0x7f0b0295;
    public static int zui_view_article_suggestion = 0x7f0b0296;
    public static int zui_view_articles_response_content = 0x7f0b0297;
    public static int zui_view_attachment_menu = 0x7f0b0298;
    public static int zui_view_attachments_indicator = 0x7f0b0299;
    public static int zui_view_avatar = 0x7f0b029a;
    public static int zui_view_end_user_file_cell_content = 0x7f0b029b;
    public static int zui_view_end_user_image_cell_content = 0x7f0b029c;
    public static int zui_view_end_user_message_cell_content = 0x7f0b029d;
    public static int zui_view_input_box = 0x7f0b029e;
    public static int zui_view_messaging = 0x7f0b029f;
    public static int zui_view_response_options_content = 0x7f0b02a0;
    public static int zui_view_system_message = 0x7f0b02a1;
    public static int zui_view_text_response_content = 0x7f0b02a2;
    /**
     * This is the highest value, 0x7f0b02a3. The test 0x7f0b0000 <= id && id <= 0x7f0b02a3 holds
     * for every field, but it also accepts the 200 numbers that have no field. Checking whether an
     * int is one of these entries needs a lookup against the actual values, not a range test.
     */
    public static int zui_view_typing_indicator_content = 0x7f0b02a3;

    /**
     * Only code inside this class could call the private constructor, and nothing here does, so no
     * instance of R$layout is ever created by the shown code.
     */
    private R$layout() {
    }
}
