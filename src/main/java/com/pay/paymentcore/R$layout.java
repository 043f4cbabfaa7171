/*
 * Maps layout resource names to int IDs in the shape of an Android generated R class: one public
 * static int per layout, held in a final class that is never instantiated. The class has no logic;
 * each field is read by name wherever a layout ID is wanted. The fields are not final, so they are
 * ordinary static variables rather than compile-time constants. The values occupy one block,
 * 2131558400 to 2131559075, and none of them overlaps the ranges in the R$menu, R$plurals, R$raw
 * or R$xml classes beside it.
 */
package com.pay.paymentcore;

/**
 * Being final, the class cannot be subclassed. With only static members and the private
 * constructor at the end, it works purely as a namespace, and no instance exists unless one is
 * made through reflection.
 */
public final class R$layout {
  /**
   * Each value has to equal the ID the resource build gave the layout of the same name. If an int
   * names no resource, Resources lookups throw Resources.NotFoundException; if it names a
   * different layout, that layout loads with no error. Since the field is not final, it is not a
   * constant expression: it cannot serve as a switch case label or an annotation value, and the
   * compiler reads 2131558400 here at run time instead of inlining it.
   */
  public static int a4x_edit_text_common = 2131558400;

  /**
   * Here neighbouring entries differ by exactly one (2131558400, 2131558401, 2131558402), but that
   * spacing does not hold through the whole file.
   */
  public static int a4x_edit_text_common_append = 2131558401;

  public static int a4x_standard_item_common_setting = 2131558402;

  /**
   * The value jumps from 2131558402 straight to 2131558404 here. IDs rise with the sorted names
   * but are not contiguous, so adding an offset to one layout's ID does not reliably give
   * another's.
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

  public static int abc_screen_simple_overlay_action_mode = 2131558426;

  public static int abc_screen_toolbar = 2131558427;

  public static int abc_search_dropdown_item_icons_2line = 2131558428;

  public static int abc_search_view = 2131558429;

  public static int abc_select_dialog_material = 2131558430;

  public static int abc_tooltip = 2131558431;

  /**
   * After abc_tooltip at 2131558431 the next value is 2131558482, a jump of 51. The name order
   * still holds, since activity_ sorts after abc_, so the position of a name in sorted order says
   * nothing about the exact number.
   */
  public static int activity_feedback = 2131558482;

  public static int activity_location = 2131558498;

  public static int activity_web_view = 2131558554;

  public static int common_loading_container = 2131558568;

  public static int common_permission_dialog = 2131558569;

  public static int common_permission_dialog_horizontal = 2131558570;

  public static int common_pop_dialog = 2131558571;

  public static int custom_dialog = 2131558573;

  /**
   * The design_ entries run from 2131558576 to 2131558590 in name order. Like every field here,
   * they can be reassigned by any code in the process, and every later reader then sees the new
   * value, because nothing copied it at compile time.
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

  public static int dialog_common_corner_message = 2131558600;

  public static int dialog_common_permission = 2131558601;

  public static int dialog_common_reminder_tips = 2131558602;

  public static int dialog_notification = 2131558615;

  /**
   * icontoast (2131558671) and toast (2131558977) are separate fields with separate IDs, so the
   * exact identifier decides which layout is loaded.
   */
  public static int icontoast = 2131558671;

  public static int ime_base_split_test_activity = 2131558673;

  public static int ime_secondary_split_test_activity = 2131558674;

  public static int inflater_float_view = 2131558692;

  public static int item_beta_text = 2131558712;

  public static int item_choose_wifi_failed_info = 2131558720;

  public static int item_common_choose = 2131558725;

  /**
   * item_common_setting (2131558726), item_common_setting_custom_badge (2131558727) and
   * a4x_standard_item_common_setting (2131558402) are three distinct IDs despite the shared
   * wording. Swapping one for another compiles without complaint and only shows up at run time.
   */
  public static int item_common_setting = 2131558726;

  public static int item_common_setting_custom_badge = 2131558727;

  public static int item_line = 2131558762;

  public static int item_pop_bottom = 2131558777;

  public static int item_stepper = 2131558795;

  public static int item_tier_contrast = 2131558797;

  public static int layout_design_empty_error_base = 2131558812;

  public static int layout_dialog_loading = 2131558826;

  public static int layout_error = 2131558828;

  public static int layout_my_tool_bar = 2131558836;

  public static int layout_my_tool_bar_inflate = 2131558837;

  /**
   * m3_alert_dialog (2131558860), mtrl_alert_dialog (2131558886) and abc_alert_dialog_material
   * (2131558413) are three unrelated IDs. Nothing in this class links them, so choosing among them
   * is up to the caller.
   */
  public static int m3_alert_dialog = 2131558860;

  public static int m3_alert_dialog_actions = 2131558861;

  public static int m3_alert_dialog_title = 2131558862;

  /**
   * This entry and mtrl_auto_complete_simple_item (2131558892) differ only in prefix and are two
   * separate IDs.
   */
  public static int m3_auto_complete_simple_item = 2131558863;

  public static int m3_side_sheet_dialog = 2131558864;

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

  /**
   * This entry is distinct from design_layout_snackbar (2131558578), as is its _include partner
   * 2131558904 from 2131558579.
   */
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
   * The notification_ entries fill 2131558919 to 2131558933 with no gap, which makes fifteen
   * consecutive IDs.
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

  public static int popup_window_common_view = 2131558937;

  public static int popup_window_home = 2131558939;

  public static int pull_to_refresh_header_horizontal = 2131558962;

  public static int pull_to_refresh_header_vertical = 2131558963;

  public static int pull_to_refresh_verical_head = 2131558964;

  public static int quick_view_load_more = 2131558965;

  public static int seekbar = 2131558966;

  public static int select_dialog_item_material = 2131558967;

  public static int select_dialog_multichoice_material = 2131558968;

  public static int select_dialog_singlechoice_material = 2131558969;

  public static int support_simple_spinner_dropdown_item = 2131558973;

  public static int toast = 2131558977;

  public static int view_alarm_tip = 2131558989;

  public static int view_include_register_node = 2131558992;

  public static int view_loading_switch = 2131558993;

  /**
   * From this entry to the end of the file, the zs_ and zui_ fields form one unbroken run from
   * 2131559001 to 2131559075, which is 75 values. The 36 zs_ entries take 2131559001 to 2131559036
   * and the 39 zui_ entries follow from 2131559037.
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

  /**
   * The zui_ entries continue directly after zs_view_request_message_composer at 2131559036.
   * Adding a layout between them in name order would therefore need a value that this run does not
   * have free.
   */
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
   * At 2131559075, this is the highest layout ID in the file and the last of the contiguous
   * zs_/zui_ run.
   */
  public static int zui_view_typing_indicator_content = 2131559075;

  /**
   * The constructor has an empty body and nothing in the class calls it, so it exists only to keep
   * other code from calling new on the class.
   */
  private R$layout() {}
}
