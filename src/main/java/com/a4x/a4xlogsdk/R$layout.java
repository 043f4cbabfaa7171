/*
 * Holds the integer resource ids of the app's layout resources, one public static field per
 * layout, so other code can refer to a layout by field name instead of by a raw number. Every
 * value uses the packed Android resource id form: the top byte 0x7f marks the application package,
 * the next byte 0x0d is the resource type and is shared by every field here, and the low 16 bits
 * are the entry index within that type. The class has no methods and no instances, so it only
 * groups these fields. Callers read the fields at runtime; nothing in the class computes or checks
 * them.
 */
package com.a4x.a4xlogsdk;

/**
 * Declared final with a private constructor so the class can only be used through its static
 * fields, never subclassed or instantiated.
 */
public final class R$layout {
    /**
     * Entry index 0 of the layout type: 0x7f0d0000 splits into package 0x7f, type 0x0d and entry
     * 0x0000. The fields are not final, so they are not constant expressions: a switch cannot use
     * them as case labels, and any value written to one at runtime is what every later reader
     * sees.
     */
    public static int a4x_edit_text_common = 0x7f0d0000;
    public static int a4x_edit_text_common_append = 0x7f0d0001;
    public static int a4x_standard_item_common_setting = 0x7f0d0002;
    /**
     * The entry index jumps from 0x0002 on the line above to 0x0004 here, so ids are not
     * consecutive; always read the named field and never derive an id by adding an offset to a
     * neighbouring one.
     */
    public static int abc_action_bar_title_item = 0x7f0d0004;
    public static int abc_action_bar_up_container = 0x7f0d0005;
    public static int abc_action_menu_item_layout = 0x7f0d0006;
    public static int abc_action_menu_layout = 0x7f0d0007;
    public static int abc_action_mode_bar = 0x7f0d0008;
    public static int abc_action_mode_close_item_material = 0x7f0d0009;
    public static int abc_activity_chooser_view = 0x7f0d000a;
    public static int abc_activity_chooser_view_list_item = 0x7f0d000b;
    public static int abc_alert_dialog_button_bar_material = 0x7f0d000c;
    public static int abc_alert_dialog_material = 0x7f0d000d;
    public static int abc_alert_dialog_title_material = 0x7f0d000e;
    public static int abc_cascading_menu_item_layout = 0x7f0d000f;
    public static int abc_dialog_title_material = 0x7f0d0010;
    public static int abc_expanded_menu_layout = 0x7f0d0011;
    public static int abc_list_menu_item_checkbox = 0x7f0d0012;
    public static int abc_list_menu_item_icon = 0x7f0d0013;
    public static int abc_list_menu_item_layout = 0x7f0d0014;
    public static int abc_list_menu_item_radio = 0x7f0d0015;
    public static int abc_popup_menu_header_item_layout = 0x7f0d0016;
    public static int abc_popup_menu_item_layout = 0x7f0d0017;
    public static int abc_screen_content_include = 0x7f0d0018;
    public static int abc_screen_simple = 0x7f0d0019;
    public static int abc_screen_simple_overlay_action_mode = 0x7f0d001a;
    public static int abc_screen_toolbar = 0x7f0d001b;
    public static int abc_search_dropdown_item_icons_2line = 0x7f0d001c;
    public static int abc_search_view = 0x7f0d001d;
    public static int abc_select_dialog_material = 0x7f0d001e;
    public static int abc_tooltip = 0x7f0d001f;
    /**
     * Entry 0x0052 (82 decimal) follows entry 0x001f on the line above. Fields are listed in
     * ascending id order, but the gaps between groups are large and carry no meaning, so two ids
     * should only be compared for equality.
     */
    public static int activity_feedback = 0x7f0d0052;
    public static int activity_location = 0x7f0d0062;
    public static int activity_web_view = 0x7f0d009a;
    public static int common_loading_container = 0x7f0d00a8;
    public static int common_permission_dialog = 0x7f0d00a9;
    public static int common_permission_dialog_horizontal = 0x7f0d00aa;
    public static int common_pop_dialog = 0x7f0d00ab;
    public static int custom_dialog = 0x7f0d00ad;
    /**
     * The design_ entries run without gaps from 0x00b0 to 0x00be, which is 15 ids, one per line
     * through design_text_input_start_icon.
     */
    public static int design_bottom_navigation_item = 0x7f0d00b0;
    public static int design_bottom_sheet_dialog = 0x7f0d00b1;
    public static int design_layout_snackbar = 0x7f0d00b2;
    public static int design_layout_snackbar_include = 0x7f0d00b3;
    public static int design_layout_tab_icon = 0x7f0d00b4;
    public static int design_layout_tab_text = 0x7f0d00b5;
    public static int design_menu_item_action_area = 0x7f0d00b6;
    public static int design_navigation_item = 0x7f0d00b7;
    public static int design_navigation_item_header = 0x7f0d00b8;
    public static int design_navigation_item_separator = 0x7f0d00b9;
    public static int design_navigation_item_subheader = 0x7f0d00ba;
    public static int design_navigation_menu = 0x7f0d00bb;
    public static int design_navigation_menu_item = 0x7f0d00bc;
    public static int design_text_input_end_icon = 0x7f0d00bd;
    public static int design_text_input_start_icon = 0x7f0d00be;
    /**
     * The three dialog_common_ ids run without gaps from 0x00c8 to 0x00ca; dialog_notification
     * below jumps to 0x00d7.
     */
    public static int dialog_common_corner_message = 0x7f0d00c8;
    public static int dialog_common_permission = 0x7f0d00c9;
    public static int dialog_common_reminder_tips = 0x7f0d00ca;
    public static int dialog_notification = 0x7f0d00d7;
    /**
     * icontoast (0x010f) and toast (0x0241) share a word in their names but are unrelated ids, far
     * apart in the entry range.
     */
    public static int icontoast = 0x7f0d010f;
    public static int ime_base_split_test_activity = 0x7f0d0111;
    public static int ime_secondary_split_test_activity = 0x7f0d0112;
    public static int inflater_float_view = 0x7f0d0124;
    public static int item_beta_text = 0x7f0d0138;
    public static int item_choose_wifi_failed_info = 0x7f0d0140;
    public static int item_common_choose = 0x7f0d0145;
    public static int item_common_setting = 0x7f0d0146;
    public static int item_common_setting_custom_badge = 0x7f0d0147;
    public static int item_line = 0x7f0d016a;
    public static int item_pop_bottom = 0x7f0d0179;
    public static int item_stepper = 0x7f0d018b;
    public static int item_tier_contrast = 0x7f0d018d;
    public static int layout_design_empty_error_base = 0x7f0d019c;
    public static int layout_dialog_loading = 0x7f0d01aa;
    public static int layout_error = 0x7f0d01ac;
    public static int layout_my_tool_bar = 0x7f0d01b4;
    public static int layout_my_tool_bar_inflate = 0x7f0d01b5;
    /**
     * The m3_ entries take 0x01cc to 0x01d0 and the material_ entries after them continue from
     * 0x01d5 to 0x01e2, each group without internal gaps.
     */
    public static int m3_alert_dialog = 0x7f0d01cc;
    public static int m3_alert_dialog_actions = 0x7f0d01cd;
    public static int m3_alert_dialog_title = 0x7f0d01ce;
    public static int m3_auto_complete_simple_item = 0x7f0d01cf;
    public static int m3_side_sheet_dialog = 0x7f0d01d0;
    public static int material_chip_input_combo = 0x7f0d01d5;
    public static int material_clock_display = 0x7f0d01d6;
    public static int material_clock_display_divider = 0x7f0d01d7;
    public static int material_clock_period_toggle = 0x7f0d01d8;
    public static int material_clock_period_toggle_land = 0x7f0d01d9;
    public static int material_clockface_textview = 0x7f0d01da;
    public static int material_clockface_view = 0x7f0d01db;
    public static int material_radial_view_group = 0x7f0d01dc;
    public static int material_textinput_timepicker = 0x7f0d01dd;
    public static int material_time_chip = 0x7f0d01de;
    public static int material_time_input = 0x7f0d01df;
    public static int material_timepicker = 0x7f0d01e0;
    public static int material_timepicker_dialog = 0x7f0d01e1;
    public static int material_timepicker_textinput_display = 0x7f0d01e2;
    /**
     * The mtrl_ block is one unbroken run from 0x01e6 to 0x0205: 0x0205 minus 0x01e6 is 31, plus
     * one gives 32 ids, matching the 32 fields from mtrl_alert_dialog through mtrl_search_view.
     */
    public static int mtrl_alert_dialog = 0x7f0d01e6;
    public static int mtrl_alert_dialog_actions = 0x7f0d01e7;
    public static int mtrl_alert_dialog_title = 0x7f0d01e8;
    public static int mtrl_alert_select_dialog_item = 0x7f0d01e9;
    public static int mtrl_alert_select_dialog_multichoice = 0x7f0d01ea;
    public static int mtrl_alert_select_dialog_singlechoice = 0x7f0d01eb;
    public static int mtrl_auto_complete_simple_item = 0x7f0d01ec;
    public static int mtrl_calendar_day = 0x7f0d01ed;
    public static int mtrl_calendar_day_of_week = 0x7f0d01ee;
    public static int mtrl_calendar_days_of_week = 0x7f0d01ef;
    public static int mtrl_calendar_horizontal = 0x7f0d01f0;
    public static int mtrl_calendar_month = 0x7f0d01f1;
    public static int mtrl_calendar_month_labeled = 0x7f0d01f2;
    public static int mtrl_calendar_month_navigation = 0x7f0d01f3;
    public static int mtrl_calendar_months = 0x7f0d01f4;
    public static int mtrl_calendar_vertical = 0x7f0d01f5;
    public static int mtrl_calendar_year = 0x7f0d01f6;
    public static int mtrl_layout_snackbar = 0x7f0d01f7;
    public static int mtrl_layout_snackbar_include = 0x7f0d01f8;
    public static int mtrl_navigation_rail_item = 0x7f0d01f9;
    public static int mtrl_picker_actions = 0x7f0d01fa;
    public static int mtrl_picker_dialog = 0x7f0d01fb;
    public static int mtrl_picker_fullscreen = 0x7f0d01fc;
    public static int mtrl_picker_header_dialog = 0x7f0d01fd;
    public static int mtrl_picker_header_fullscreen = 0x7f0d01fe;
    public static int mtrl_picker_header_selection_text = 0x7f0d01ff;
    public static int mtrl_picker_header_title_text = 0x7f0d0200;
    public static int mtrl_picker_header_toggle = 0x7f0d0201;
    public static int mtrl_picker_text_input_date = 0x7f0d0202;
    public static int mtrl_picker_text_input_date_range = 0x7f0d0203;
    public static int mtrl_search_bar = 0x7f0d0204;
    public static int mtrl_search_view = 0x7f0d0205;
    /**
     * The notification_ entries run without gaps from 0x0207 to 0x0215: 0x0215 minus 0x0207 is 14,
     * plus one gives the 15 fields down to notification_template_part_time.
     */
    public static int notification_action = 0x7f0d0207;
    public static int notification_action_tombstone = 0x7f0d0208;
    public static int notification_media_action = 0x7f0d0209;
    public static int notification_media_cancel_action = 0x7f0d020a;
    public static int notification_template_big_media = 0x7f0d020b;
    public static int notification_template_big_media_custom = 0x7f0d020c;
    public static int notification_template_big_media_narrow = 0x7f0d020d;
    public static int notification_template_big_media_narrow_custom = 0x7f0d020e;
    public static int notification_template_custom_big = 0x7f0d020f;
    public static int notification_template_icon_group = 0x7f0d0210;
    public static int notification_template_lines_media = 0x7f0d0211;
    public static int notification_template_media = 0x7f0d0212;
    public static int notification_template_media_custom = 0x7f0d0213;
    public static int notification_template_part_chronometer = 0x7f0d0214;
    public static int notification_template_part_time = 0x7f0d0215;
    public static int popup_window_common_view = 0x7f0d0219;
    public static int popup_window_home = 0x7f0d021b;
    /**
     * The three pull_to_refresh_ ids are consecutive, 0x0232 to 0x0234. The name
     * pull_to_refresh_verical_head must be used exactly as spelled, since it is the field name
     * code refers to.
     */
    public static int pull_to_refresh_header_horizontal = 0x7f0d0232;
    public static int pull_to_refresh_header_vertical = 0x7f0d0233;
    public static int pull_to_refresh_verical_head = 0x7f0d0234;
    public static int quick_view_load_more = 0x7f0d0235;
    /**
     * Entry 0x0236; the select_dialog_ ids that follow continue directly from 0x0237 to 0x0239.
     */
    public static int seekbar = 0x7f0d0236;
    public static int select_dialog_item_material = 0x7f0d0237;
    public static int select_dialog_multichoice_material = 0x7f0d0238;
    public static int select_dialog_singlechoice_material = 0x7f0d0239;
    public static int support_simple_spinner_dropdown_item = 0x7f0d023d;
    public static int toast = 0x7f0d0241;
    /**
     * The view_ ids are not consecutive: view_alarm_tip is 0x024d, then 0x0250 and 0x0251 follow.
     */
    public static int view_alarm_tip = 0x7f0d024d;
    public static int view_include_register_node = 0x7f0d0250;
    public static int view_loading_switch = 0x7f0d0251;
    /**
     * The zs_ entries form one unbroken run from 0x0259 to 0x027c: 0x027c minus 0x0259 is 0x23, or
     * 35, plus one gives 36 ids, one per zs_ field.
     */
    public static int zs_activity_help_center = 0x7f0d0259;
    public static int zs_activity_request = 0x7f0d025a;
    public static int zs_activity_request_list = 0x7f0d025b;
    public static int zs_activity_request_list_empty_logo = 0x7f0d025c;
    public static int zs_activity_request_list_scene_data = 0x7f0d025d;
    public static int zs_activity_request_list_scene_empty = 0x7f0d025e;
    public static int zs_activity_view_article = 0x7f0d025f;
    public static int zs_fragment_help = 0x7f0d0260;
    /**
     * The zs_request_ entries are consecutive from here to zs_request_user_message at 0x026e, so
     * each one's id is the previous one plus one.
     */
    public static int zs_request_agent_attachment_generic = 0x7f0d0261;
    public static int zs_request_agent_attachment_image = 0x7f0d0262;
    public static int zs_request_agent_message = 0x7f0d0263;
    public static int zs_request_attachment_actionview = 0x7f0d0264;
    public static int zs_request_carousel_file = 0x7f0d0265;
    public static int zs_request_carousel_image = 0x7f0d0266;
    public static int zs_request_date_message = 0x7f0d0267;
    public static int zs_request_dialog_retry = 0x7f0d0268;
    public static int zs_request_list_ticket_item = 0x7f0d0269;
    public static int zs_request_system_message = 0x7f0d026a;
    public static int zs_request_toolbar_content = 0x7f0d026b;
    public static int zs_request_user_attachment_generic = 0x7f0d026c;
    public static int zs_request_user_attachment_image = 0x7f0d026d;
    public static int zs_request_user_message = 0x7f0d026e;
    /**
     * The zs_row_ ids are consecutive from 0x026f to 0x0277.
     */
    public static int zs_row_action = 0x7f0d026f;
    public static int zs_row_article = 0x7f0d0270;
    public static int zs_row_article_attachment = 0x7f0d0271;
    public static int zs_row_category = 0x7f0d0272;
    public static int zs_row_loading_progress = 0x7f0d0273;
    public static int zs_row_no_articles_found = 0x7f0d0274;
    public static int zs_row_padding = 0x7f0d0275;
    public static int zs_row_search_article = 0x7f0d0276;
    public static int zs_row_section = 0x7f0d0277;
    /**
     * The last zs_ ids, 0x0278 to 0x027c, lead straight into the first zui_ id, 0x027d.
     */
    public static int zs_view_article_voting = 0x7f0d0278;
    public static int zs_view_request_attachments_indicator = 0x7f0d0279;
    public static int zs_view_request_conversations_disabled = 0x7f0d027a;
    public static int zs_view_request_conversations_enabled = 0x7f0d027b;
    public static int zs_view_request_message_composer = 0x7f0d027c;
    /**
     * The zui_ entries run without gaps from 0x027d to 0x02a3: 0x02a3 minus 0x027d is 0x26, or 38,
     * plus one gives 39 ids. They continue the zs_ run with no break.
     */
    public static int zui_activity_messaging = 0x7f0d027d;
    public static int zui_banner_lost_connection = 0x7f0d027e;
    /**
     * The zui_cell_ ids are consecutive from 0x027f to 0x028c.
     */
    public static int zui_cell_action_options = 0x7f0d027f;
    public static int zui_cell_agent_file_view = 0x7f0d0280;
    public static int zui_cell_agent_image_view = 0x7f0d0281;
    public static int zui_cell_agent_message_view = 0x7f0d0282;
    public static int zui_cell_agent_response_label = 0x7f0d0283;
    public static int zui_cell_articles_response = 0x7f0d0284;
    public static int zui_cell_end_user_file_view = 0x7f0d0285;
    public static int zui_cell_end_user_image_view = 0x7f0d0286;
    public static int zui_cell_end_user_message = 0x7f0d0287;
    public static int zui_cell_file_content = 0x7f0d0288;
    public static int zui_cell_response_options = 0x7f0d0289;
    public static int zui_cell_response_options_stacked = 0x7f0d028a;
    public static int zui_cell_system_message = 0x7f0d028b;
    public static int zui_cell_typing_indicator = 0x7f0d028c;
    public static int zui_layout_navbar = 0x7f0d028d;
    public static int zui_messaging_dialog = 0x7f0d028e;
    public static int zui_response_options_option = 0x7f0d028f;
    public static int zui_response_options_selected_option = 0x7f0d0290;
    /**
     * The zui_view_ ids are consecutive from 0x0291 to the end of the class.
     */
    public static int zui_view_action_option = 0x7f0d0291;
    public static int zui_view_action_options_content = 0x7f0d0292;
    public static int zui_view_agent_file_cell_content = 0x7f0d0293;
    public static int zui_view_agent_image_cell_content = 0x7f0d0294;
    public static int zui_view_article = 0x7f0d0295;
    public static int zui_view_article_suggestion = 0x7f0d0296;
    public static int zui_view_articles_response_content = 0x7f0d0297;
    public static int zui_view_attachment_menu = 0x7f0d0298;
    public static int zui_view_attachments_indicator = 0x7f0d0299;
    public static int zui_view_avatar = 0x7f0d029a;
    public static int zui_view_end_user_file_cell_content = 0x7f0d029b;
    public static int zui_view_end_user_image_cell_content = 0x7f0d029c;
    public static int zui_view_end_user_message_cell_content = 0x7f0d029d;
    public static int zui_view_input_box = 0x7f0d029e;
    public static int zui_view_messaging = 0x7f0d029f;
    public static int zui_view_response_options_content = 0x7f0d02a0;
    public static int zui_view_system_message = 0x7f0d02a1;
    public static int zui_view_text_response_content = 0x7f0d02a2;
    /**
     * 0x7f0d02a3 is the largest id in this class, entry 675 of the layout type.
     */
    public static int zui_view_typing_indicator_content = 0x7f0d02a3;

    /**
     * Private so that no instance can be created; all access goes through the static fields.
     */
    private R$layout() {
    }
}
