/*
 * Holds a fixed table of layout names, each mapped to a distinct int identifier in a public static
 * field, with no behavior of its own. Callers read a field by name and get its number; nothing in
 * the class links one field to another. The values rise strictly in the same alphabetical order as
 * the names. They form runs of consecutive numbers, one run per name prefix, separated by gaps.
 * The only code besides the fields is a private constructor, so the class serves purely as a
 * namespace and is never instantiated.
 */
package com.ai.feedback;

/**
 * The class is final and its constructor private, so it cannot be subclassed or instantiated.
 * Every member is reached statically, as in R$layout.abc_tooltip.
 */
public final class R$layout {
    /**
     * The fields are static int but not final. They are therefore not compile-time constants: a
     * reader loads the current value at run time, and these names cannot appear as switch case
     * labels. Nothing shown reassigns them, but any code may, and a change would be seen by every
     * reader. This first run holds 28 fields numbered consecutively from 0x7f0d0004 to 0x7f0d001f,
     * since 0x1f minus 0x04 plus 1 is 28.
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
     * The numbering is not contiguous across prefixes. It jumps from 0x7f0d001f to 0x7f0d00ad
     * here, a step of 0x8e (142). No field holds the numbers in between, so code must not derive
     * one identifier by adding an offset to another.
     */
    public static int custom_dialog = 0x7f0d00ad;
    /**
     * The design_ run covers 15 fields, from 0x7f0d00b0 to 0x7f0d00be, one apart. It begins after
     * 0x7f0d00ad with two unused numbers, 0x00ae and 0x00af.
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
     * Only two ime_ fields fall here, 0x7f0d0111 and 0x7f0d0112. They sit well past the end of the
     * design_ run at 0x7f0d00be.
     */
    public static int ime_base_split_test_activity = 0x7f0d0111;
    public static int ime_secondary_split_test_activity = 0x7f0d0112;
    /**
     * Five m3_ fields run from 0x7f0d01cc to 0x7f0d01d0. The alphabetical order of names matches
     * numeric order, so "m3_" sorts before "material_", which begins after another gap.
     */
    public static int m3_alert_dialog = 0x7f0d01cc;
    public static int m3_alert_dialog_actions = 0x7f0d01cd;
    public static int m3_alert_dialog_title = 0x7f0d01ce;
    public static int m3_auto_complete_simple_item = 0x7f0d01cf;
    public static int m3_side_sheet_dialog = 0x7f0d01d0;
    /**
     * Fourteen material_ fields run from 0x7f0d01d5 to 0x7f0d01e2. For example,
     * material_clock_display is 0x01d6 and material_timepicker_textinput_display is 0x01e2, which
     * gives 0x01e2 minus 0x01d5 plus 1, or 14 values.
     */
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
     * The mtrl_ run is the second largest at 32 fields, 0x7f0d01e6 through 0x7f0d0205. The count
     * checks as 0x205 minus 0x1e6 plus 1, or 517 minus 486 plus 1, which is 32. The next field
     * after it skips 0x0206.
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
     * Fifteen notification_ fields run from 0x7f0d0207 to 0x7f0d0215, in unbroken sequence.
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
    /**
     * Three select_dialog_ fields take 0x7f0d0237 to 0x7f0d0239. The single following field jumps
     * to 0x7f0d023d, leaving 0x023a to 0x023c unassigned.
     */
    public static int select_dialog_item_material = 0x7f0d0237;
    public static int select_dialog_multichoice_material = 0x7f0d0238;
    public static int select_dialog_singlechoice_material = 0x7f0d0239;
    public static int support_simple_spinner_dropdown_item = 0x7f0d023d;
    /**
     * The zs_ run holds 36 fields, from 0x7f0d0259 (601) to 0x7f0d027c (636). Names sharing a
     * stem, such as zs_activity_request_list and its _empty_logo and _scene_ variants, still get
     * separate, distinct numbers.
     */
    public static int zs_activity_help_center = 0x7f0d0259;
    public static int zs_activity_request = 0x7f0d025a;
    public static int zs_activity_request_list = 0x7f0d025b;
    public static int zs_activity_request_list_empty_logo = 0x7f0d025c;
    public static int zs_activity_request_list_scene_data = 0x7f0d025d;
    public static int zs_activity_request_list_scene_empty = 0x7f0d025e;
    public static int zs_activity_view_article = 0x7f0d025f;
    public static int zs_fragment_help = 0x7f0d0260;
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
    public static int zs_row_action = 0x7f0d026f;
    public static int zs_row_article = 0x7f0d0270;
    public static int zs_row_article_attachment = 0x7f0d0271;
    public static int zs_row_category = 0x7f0d0272;
    public static int zs_row_loading_progress = 0x7f0d0273;
    public static int zs_row_no_articles_found = 0x7f0d0274;
    public static int zs_row_padding = 0x7f0d0275;
    public static int zs_row_search_article = 0x7f0d0276;
    public static int zs_row_section = 0x7f0d0277;
    public static int zs_view_article_voting = 0x7f0d0278;
    public static int zs_view_request_attachments_indicator = 0x7f0d0279;
    public static int zs_view_request_conversations_disabled = 0x7f0d027a;
    public static int zs_view_request_conversations_enabled = 0x7f0d027b;
    public static int zs_view_request_message_composer = 0x7f0d027c;
    /**
     * The zui_ run follows zs_ with no gap: zs_view_request_message_composer is 0x7f0d027c and
     * this field is 0x7f0d027d. It holds 39 fields, from 637 to 675 in decimal.
     */
    public static int zui_activity_messaging = 0x7f0d027d;
    public static int zui_banner_lost_connection = 0x7f0d027e;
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
     * This field holds the largest number in the class, 0x7f0d02a3. Any field added in
     * alphabetical order after it would continue the ascending sequence.
     */
    public static int zui_view_typing_indicator_content = 0x7f0d02a3;

    /**
     * Being private, the constructor blocks instantiation from outside the class. Only static
     * field access is possible.
     */
    private R$layout() {
    }
}
