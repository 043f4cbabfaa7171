/*
 * Gives each layout resource a named integer identifier, which view-building code passes to an
 * inflater to create a view tree. The identifiers are assigned in one static initializer, in the
 * same order as the field declarations, so the whole table is filled on the first access to any
 * field. The names fall into prefix groups: a4x_, abc_, activity_ and common_ entries, dialog_ and
 * item_ layouts, design_, m3_, material_ and mtrl_ widget layouts, notification templates, and the
 * zs_ and zui_ sets. Every entry works the same way: reading it returns a key, never a view.
 */
package com.a4x.a4xvideoanalysis;

/**
 * All state is static; instances are blocked by the private constructor, and the class exists only
 * to resolve names to numbers. The fields are not final, so they are not compile-time constants
 * and cannot be used as switch case labels.
 */
public final class R$layout {
  /**
   * The a4x_ fields come first and take the lowest identifiers: 2131558400 and 2131558401 for the
   * edit text pair, and 2131558402 for the setting item.
   */
  public static int a4x_edit_text_common;

  public static int a4x_edit_text_common_append;

  public static int a4x_standard_item_common_setting;

  /**
   * The abc_ group takes a consecutive block from 2131558404 to 2131558431, one identifier per
   * field in declaration order.
   */
  public static int abc_action_bar_title_item;

  public static int abc_action_bar_up_container;

  public static int abc_action_menu_item_layout;

  public static int abc_action_menu_layout;

  public static int abc_action_mode_bar;

  public static int abc_action_mode_close_item_material;

  public static int abc_activity_chooser_view;

  public static int abc_activity_chooser_view_list_item;

  public static int abc_alert_dialog_button_bar_material;

  public static int abc_alert_dialog_material;

  public static int abc_alert_dialog_title_material;

  public static int abc_cascading_menu_item_layout;

  public static int abc_dialog_title_material;

  public static int abc_expanded_menu_layout;

  public static int abc_list_menu_item_checkbox;

  public static int abc_list_menu_item_icon;

  public static int abc_list_menu_item_layout;

  public static int abc_list_menu_item_radio;

  public static int abc_popup_menu_header_item_layout;

  public static int abc_popup_menu_item_layout;

  public static int abc_screen_content_include;

  public static int abc_screen_simple;

  public static int abc_screen_simple_overlay_action_mode;

  public static int abc_screen_toolbar;

  public static int abc_search_dropdown_item_icons_2line;

  public static int abc_search_view;

  public static int abc_select_dialog_material;

  public static int abc_tooltip;

  /**
   * activity_feedback, activity_location and activity_web_view are far apart in number
   * (2131558482, 2131558498 and 2131558554), so neighbouring declarations do not imply
   * neighbouring identifiers.
   */
  public static int activity_feedback;

  public static int activity_location;

  public static int activity_web_view;

  public static int common_loading_container;

  /**
   * The permission dialog comes in two entries, common_permission_dialog and
   * common_permission_dialog_horizontal, each with its own identifier; a caller must pick one
   * explicitly because nothing here chooses between them. dialog_common_permission, further down,
   * is yet another separate entry.
   */
  public static int common_permission_dialog;

  public static int common_permission_dialog_horizontal;

  public static int common_pop_dialog;

  public static int custom_dialog;

  /**
   * The design_ group runs from 2131558576 to 2131558590 without gaps, one identifier per declared
   * field.
   */
  public static int design_bottom_navigation_item;

  public static int design_bottom_sheet_dialog;

  public static int design_layout_snackbar;

  public static int design_layout_snackbar_include;

  public static int design_layout_tab_icon;

  public static int design_layout_tab_text;

  public static int design_menu_item_action_area;

  public static int design_navigation_item;

  public static int design_navigation_item_header;

  public static int design_navigation_item_separator;

  public static int design_navigation_item_subheader;

  public static int design_navigation_menu;

  public static int design_navigation_menu_item;

  public static int design_text_input_end_icon;

  public static int design_text_input_start_icon;

  /**
   * The dialog_ fields are independent of the common_ ones: dialog_common_permission (2131558601)
   * and common_permission_dialog (2131558569) are different layouts despite their similar names.
   */
  public static int dialog_ai_bird_analysis;

  public static int dialog_bird_wiki_info;

  public static int dialog_common_corner_message;

  public static int dialog_common_permission;

  public static int dialog_common_reminder_tips;

  public static int dialog_notification;

  /**
   * empty_data_place_holder (2131558630) and layout_design_empty_error_base (2131558812) are
   * distinct identifiers, so code that shows an empty state must name the one it means.
   */
  public static int empty_data_place_holder;

  /**
   * icontoast and toast are independent fields; their similar names do not make one a variant of
   * the other in this table.
   */
  public static int icontoast;

  public static int ime_base_split_test_activity;

  public static int ime_secondary_split_test_activity;

  public static int inflater_float_view;

  /**
   * The item_ identifiers climb with wide gaps. For example, item_common_setting_custom_badge is
   * 2131558727, while the next field, item_line, is 2131558762.
   */
  public static int item_ai_bird_analysis_list;

  public static int item_ai_bird_searched;

  public static int item_beta_text;

  public static int item_choose_bird_species;

  public static int item_choose_bird_title;

  public static int item_choose_wifi_failed_info;

  public static int item_common_choose;

  /**
   * item_common_setting (2131558726) and a4x_standard_item_common_setting (2131558402) share part
   * of their names but hold different identifiers, so swapping one for the other inflates a
   * different layout.
   */
  public static int item_common_setting;

  public static int item_common_setting_custom_badge;

  public static int item_line;

  public static int item_pop_bottom;

  public static int item_stepper;

  public static int item_tier_contrast;

  public static int layout_design_empty_error_base;

  /**
   * layout_dialog_loading, common_loading_container and view_loading_switch are three independent
   * entries with unrelated identifiers; none is derived from another here.
   */
  public static int layout_dialog_loading;

  public static int layout_error;

  /**
   * layout_my_tool_bar and layout_my_tool_bar_inflate are two entries with consecutive
   * identifiers, 2131558836 and 2131558837, and each must be used where its own layout is wanted.
   */
  public static int layout_my_tool_bar;

  public static int layout_my_tool_bar_inflate;

  /**
   * The m3_ and mtrl_ alert dialog groups exist side by side: m3_alert_dialog is 2131558860 and
   * mtrl_alert_dialog is 2131558886, so the prefix a caller picks decides which layout is built.
   */
  public static int m3_alert_dialog;

  public static int m3_alert_dialog_actions;

  public static int m3_alert_dialog_title;

  public static int m3_auto_complete_simple_item;

  public static int m3_side_sheet_dialog;

  /**
   * The material_ clock and timepicker entries form one consecutive run, from 2131558869 to
   * 2131558882.
   */
  public static int material_chip_input_combo;

  public static int material_clock_display;

  public static int material_clock_display_divider;

  public static int material_clock_period_toggle;

  public static int material_clock_period_toggle_land;

  public static int material_clockface_textview;

  public static int material_clockface_view;

  public static int material_radial_view_group;

  public static int material_textinput_timepicker;

  public static int material_time_chip;

  public static int material_time_input;

  public static int material_timepicker;

  public static int material_timepicker_dialog;

  public static int material_timepicker_textinput_display;

  public static int mtrl_alert_dialog;

  public static int mtrl_alert_dialog_actions;

  public static int mtrl_alert_dialog_title;

  public static int mtrl_alert_select_dialog_item;

  public static int mtrl_alert_select_dialog_multichoice;

  public static int mtrl_alert_select_dialog_singlechoice;

  public static int mtrl_auto_complete_simple_item;

  /**
   * The mtrl_ run continues without gaps from mtrl_alert_dialog at 2131558886 through the
   * calendar, snackbar, rail and picker entries to mtrl_search_view at 2131558917.
   */
  public static int mtrl_calendar_day;

  public static int mtrl_calendar_day_of_week;

  public static int mtrl_calendar_days_of_week;

  public static int mtrl_calendar_horizontal;

  public static int mtrl_calendar_month;

  public static int mtrl_calendar_month_labeled;

  public static int mtrl_calendar_month_navigation;

  public static int mtrl_calendar_months;

  public static int mtrl_calendar_vertical;

  public static int mtrl_calendar_year;

  /**
   * mtrl_layout_snackbar (2131558903) and design_layout_snackbar (2131558578) are separate
   * entries, as are their _include counterparts; code must name the one whose layout it wants.
   */
  public static int mtrl_layout_snackbar;

  public static int mtrl_layout_snackbar_include;

  public static int mtrl_navigation_rail_item;

  public static int mtrl_picker_actions;

  public static int mtrl_picker_dialog;

  public static int mtrl_picker_fullscreen;

  public static int mtrl_picker_header_dialog;

  public static int mtrl_picker_header_fullscreen;

  public static int mtrl_picker_header_selection_text;

  public static int mtrl_picker_header_title_text;

  public static int mtrl_picker_header_toggle;

  public static int mtrl_picker_text_input_date;

  public static int mtrl_picker_text_input_date_range;

  public static int mtrl_search_bar;

  public static int mtrl_search_view;

  /**
   * The notification_ fields run consecutively from 2131558919 to 2131558933, ending with the two
   * template_part entries.
   */
  public static int notification_action;

  public static int notification_action_tombstone;

  public static int notification_media_action;

  public static int notification_media_cancel_action;

  public static int notification_template_big_media;

  public static int notification_template_big_media_custom;

  public static int notification_template_big_media_narrow;

  public static int notification_template_big_media_narrow_custom;

  public static int notification_template_custom_big;

  public static int notification_template_icon_group;

  public static int notification_template_lines_media;

  public static int notification_template_media;

  public static int notification_template_media_custom;

  public static int notification_template_part_chronometer;

  public static int notification_template_part_time;

  public static int popup_window_common_view;

  public static int popup_window_home;

  public static int pull_to_refresh_header_horizontal;

  public static int pull_to_refresh_header_vertical;

  /**
   * pull_to_refresh_verical_head is spelled exactly as declared. It is a third separate entry
   * beside the horizontal and vertical headers, and every reference must use this exact spelling.
   */
  public static int pull_to_refresh_verical_head;

  public static int quick_view_load_more;

  public static int seekbar;

  public static int select_dialog_item_material;

  public static int select_dialog_multichoice_material;

  public static int select_dialog_singlechoice_material;

  /**
   * support_simple_spinner_dropdown_item is 2131558973, four after
   * select_dialog_singlechoice_material at 2131558969. This is another gap that rules out offset
   * arithmetic.
   */
  public static int support_simple_spinner_dropdown_item;

  public static int toast;

  /**
   * The view_ fields take 2131558989, 2131558992 and 2131558993; only the last two are adjacent.
   */
  public static int view_alarm_tip;

  public static int view_include_register_node;

  public static int view_loading_switch;

  /**
   * The zs_ group spans 2131559001 to 2131559036, and the zui_ group follows directly from
   * 2131559037 to 2131559075, both without gaps.
   */
  public static int zs_activity_help_center;

  public static int zs_activity_request;

  public static int zs_activity_request_list;

  public static int zs_activity_request_list_empty_logo;

  public static int zs_activity_request_list_scene_data;

  public static int zs_activity_request_list_scene_empty;

  public static int zs_activity_view_article;

  public static int zs_fragment_help;

  /**
   * The zs_request_ entries come in agent and user pairs, such as zs_request_agent_message and
   * zs_request_user_message. Each has its own identifier, so choosing the wrong side inflates the
   * other member of the pair.
   */
  public static int zs_request_agent_attachment_generic;

  public static int zs_request_agent_attachment_image;

  public static int zs_request_agent_message;

  public static int zs_request_attachment_actionview;

  public static int zs_request_carousel_file;

  public static int zs_request_carousel_image;

  public static int zs_request_date_message;

  public static int zs_request_dialog_retry;

  public static int zs_request_list_ticket_item;

  public static int zs_request_system_message;

  public static int zs_request_toolbar_content;

  public static int zs_request_user_attachment_generic;

  public static int zs_request_user_attachment_image;

  public static int zs_request_user_message;

  public static int zs_row_action;

  public static int zs_row_article;

  public static int zs_row_article_attachment;

  public static int zs_row_category;

  public static int zs_row_loading_progress;

  public static int zs_row_no_articles_found;

  public static int zs_row_padding;

  public static int zs_row_search_article;

  public static int zs_row_section;

  public static int zs_view_article_voting;

  public static int zs_view_request_attachments_indicator;

  public static int zs_view_request_conversations_disabled;

  public static int zs_view_request_conversations_enabled;

  public static int zs_view_request_message_composer;

  /**
   * zui_cell_ and zui_view_ fields are separate entries. For example, zui_cell_agent_image_view
   * (2131559041) and zui_view_agent_image_cell_content (2131559060) are different layouts.
   */
  public static int zui_activity_messaging;

  public static int zui_banner_lost_connection;

  public static int zui_cell_action_options;

  public static int zui_cell_agent_file_view;

  public static int zui_cell_agent_image_view;

  public static int zui_cell_agent_message_view;

  public static int zui_cell_agent_response_label;

  public static int zui_cell_articles_response;

  public static int zui_cell_end_user_file_view;

  public static int zui_cell_end_user_image_view;

  public static int zui_cell_end_user_message;

  public static int zui_cell_file_content;

  public static int zui_cell_response_options;

  public static int zui_cell_response_options_stacked;

  public static int zui_cell_system_message;

  public static int zui_cell_typing_indicator;

  public static int zui_layout_navbar;

  public static int zui_messaging_dialog;

  public static int zui_response_options_option;

  public static int zui_response_options_selected_option;

  public static int zui_view_action_option;

  public static int zui_view_action_options_content;

  public static int zui_view_agent_file_cell_content;

  public static int zui_view_agent_image_cell_content;

  public static int zui_view_article;

  public static int zui_view_article_suggestion;

  public static int zui_view_articles_response_content;

  public static int zui_view_attachment_menu;

  public static int zui_view_attachments_indicator;

  public static int zui_view_avatar;

  public static int zui_view_end_user_file_cell_content;

  public static int zui_view_end_user_image_cell_content;

  public static int zui_view_end_user_message_cell_content;

  public static int zui_view_input_box;

  public static int zui_view_messaging;

  public static int zui_view_response_options_content;

  public static int zui_view_system_message;

  public static int zui_view_text_response_content;

  /**
   * zui_view_typing_indicator_content is the last field and holds the largest identifier in this
   * class, 2131559075.
   */
  public static int zui_view_typing_indicator_content;

  
  static {
    // Each assignment gives the field of the same name its identifier, in declaration order.
    // Adding a field therefore means adding both a declaration and an assignment; otherwise the
    // field keeps the default 0 after initialization.
    a4x_edit_text_common = 2131558400;
    a4x_edit_text_common_append = 2131558401;
    a4x_standard_item_common_setting = 2131558402;
    // abc_action_bar_title_item is 2131558404, which skips 2131558403 after
    // a4x_standard_item_common_setting, so an identifier cannot be computed from a neighbour's.
    abc_action_bar_title_item = 2131558404;
    abc_action_bar_up_container = 2131558405;
    abc_action_menu_item_layout = 2131558406;
    abc_action_menu_layout = 2131558407;
    abc_action_mode_bar = 2131558408;
    abc_action_mode_close_item_material = 2131558409;
    abc_activity_chooser_view = 2131558410;
    abc_activity_chooser_view_list_item = 2131558411;
    abc_alert_dialog_button_bar_material = 2131558412;
    abc_alert_dialog_material = 2131558413;
    abc_alert_dialog_title_material = 2131558414;
    abc_cascading_menu_item_layout = 2131558415;
    abc_dialog_title_material = 2131558416;
    abc_expanded_menu_layout = 2131558417;
    abc_list_menu_item_checkbox = 2131558418;
    abc_list_menu_item_icon = 2131558419;
    abc_list_menu_item_layout = 2131558420;
    abc_list_menu_item_radio = 2131558421;
    abc_popup_menu_header_item_layout = 2131558422;
    abc_popup_menu_item_layout = 2131558423;
    abc_screen_content_include = 2131558424;
    abc_screen_simple = 2131558425;
    abc_screen_simple_overlay_action_mode = 2131558426;
    abc_screen_toolbar = 2131558427;
    abc_search_dropdown_item_icons_2line = 2131558428;
    abc_search_view = 2131558429;
    abc_select_dialog_material = 2131558430;
    abc_tooltip = 2131558431;
    // The jump from abc_tooltip at 2131558431 to activity_feedback at 2131558482 is the first
    // large gap; no field in this class uses the range between them.
    activity_feedback = 2131558482;
    activity_location = 2131558498;
    activity_web_view = 2131558554;
    common_loading_container = 2131558568;
    common_permission_dialog = 2131558569;
    common_permission_dialog_horizontal = 2131558570;
    common_pop_dialog = 2131558571;
    custom_dialog = 2131558573;
    design_bottom_navigation_item = 2131558576;
    design_bottom_sheet_dialog = 2131558577;
    design_layout_snackbar = 2131558578;
    design_layout_snackbar_include = 2131558579;
    design_layout_tab_icon = 2131558580;
    design_layout_tab_text = 2131558581;
    design_menu_item_action_area = 2131558582;
    design_navigation_item = 2131558583;
    design_navigation_item_header = 2131558584;
    design_navigation_item_separator = 2131558585;
    design_navigation_item_subheader = 2131558586;
    design_navigation_menu = 2131558587;
    design_navigation_menu_item = 2131558588;
    design_text_input_end_icon = 2131558589;
    design_text_input_start_icon = 2131558590;
    dialog_ai_bird_analysis = 2131558593;
    dialog_bird_wiki_info = 2131558596;
    dialog_common_corner_message = 2131558600;
    dialog_common_permission = 2131558601;
    dialog_common_reminder_tips = 2131558602;
    dialog_notification = 2131558615;
    empty_data_place_holder = 2131558630;
    icontoast = 2131558671;
    ime_base_split_test_activity = 2131558673;
    ime_secondary_split_test_activity = 2131558674;
    inflater_float_view = 2131558692;
    item_ai_bird_analysis_list = 2131558705;
    item_ai_bird_searched = 2131558706;
    item_beta_text = 2131558712;
    item_choose_bird_species = 2131558718;
    item_choose_bird_title = 2131558719;
    item_choose_wifi_failed_info = 2131558720;
    item_common_choose = 2131558725;
    item_common_setting = 2131558726;
    item_common_setting_custom_badge = 2131558727;
    item_line = 2131558762;
    item_pop_bottom = 2131558777;
    item_stepper = 2131558795;
    item_tier_contrast = 2131558797;
    layout_design_empty_error_base = 2131558812;
    layout_dialog_loading = 2131558826;
    layout_error = 2131558828;
    layout_my_tool_bar = 2131558836;
    layout_my_tool_bar_inflate = 2131558837;
    m3_alert_dialog = 2131558860;
    m3_alert_dialog_actions = 2131558861;
    m3_alert_dialog_title = 2131558862;
    m3_auto_complete_simple_item = 2131558863;
    m3_side_sheet_dialog = 2131558864;
    material_chip_input_combo = 2131558869;
    material_clock_display = 2131558870;
    material_clock_display_divider = 2131558871;
    material_clock_period_toggle = 2131558872;
    material_clock_period_toggle_land = 2131558873;
    material_clockface_textview = 2131558874;
    material_clockface_view = 2131558875;
    material_radial_view_group = 2131558876;
    material_textinput_timepicker = 2131558877;
    material_time_chip = 2131558878;
    material_time_input = 2131558879;
    material_timepicker = 2131558880;
    material_timepicker_dialog = 2131558881;
    material_timepicker_textinput_display = 2131558882;
    mtrl_alert_dialog = 2131558886;
    mtrl_alert_dialog_actions = 2131558887;
    mtrl_alert_dialog_title = 2131558888;
    mtrl_alert_select_dialog_item = 2131558889;
    mtrl_alert_select_dialog_multichoice = 2131558890;
    mtrl_alert_select_dialog_singlechoice = 2131558891;
    mtrl_auto_complete_simple_item = 2131558892;
    mtrl_calendar_day = 2131558893;
    mtrl_calendar_day_of_week = 2131558894;
    mtrl_calendar_days_of_week = 2131558895;
    mtrl_calendar_horizontal = 2131558896;
    mtrl_calendar_month = 2131558897;
    mtrl_calendar_month_labeled = 2131558898;
    mtrl_calendar_month_navigation = 2131558899;
    mtrl_calendar_months = 2131558900;
    mtrl_calendar_vertical = 2131558901;
    mtrl_calendar_year = 2131558902;
    mtrl_layout_snackbar = 2131558903;
    mtrl_layout_snackbar_include = 2131558904;
    mtrl_navigation_rail_item = 2131558905;
    mtrl_picker_actions = 2131558906;
    mtrl_picker_dialog = 2131558907;
    mtrl_picker_fullscreen = 2131558908;
    mtrl_picker_header_dialog = 2131558909;
    mtrl_picker_header_fullscreen = 2131558910;
    mtrl_picker_header_selection_text = 2131558911;
    mtrl_picker_header_title_text = 2131558912;
    mtrl_picker_header_toggle = 2131558913;
    mtrl_picker_text_input_date = 2131558914;
    mtrl_picker_text_input_date_range = 2131558915;
    mtrl_search_bar = 2131558916;
    mtrl_search_view = 2131558917;
    notification_action = 2131558919;
    notification_action_tombstone = 2131558920;
    notification_media_action = 2131558921;
    notification_media_cancel_action = 2131558922;
    notification_template_big_media = 2131558923;
    notification_template_big_media_custom = 2131558924;
    notification_template_big_media_narrow = 2131558925;
    notification_template_big_media_narrow_custom = 2131558926;
    notification_template_custom_big = 2131558927;
    notification_template_icon_group = 2131558928;
    notification_template_lines_media = 2131558929;
    notification_template_media = 2131558930;
    notification_template_media_custom = 2131558931;
    notification_template_part_chronometer = 2131558932;
    notification_template_part_time = 2131558933;
    popup_window_common_view = 2131558937;
    popup_window_home = 2131558939;
    pull_to_refresh_header_horizontal = 2131558962;
    pull_to_refresh_header_vertical = 2131558963;
    pull_to_refresh_verical_head = 2131558964;
    quick_view_load_more = 2131558965;
    seekbar = 2131558966;
    select_dialog_item_material = 2131558967;
    select_dialog_multichoice_material = 2131558968;
    select_dialog_singlechoice_material = 2131558969;
    support_simple_spinner_dropdown_item = 2131558973;
    // toast at 2131558977 and icontoast at 2131558671 are far apart, which shows the two are
    // unrelated in this table.
    toast = 2131558977;
    view_alarm_tip = 2131558989;
    view_include_register_node = 2131558992;
    view_loading_switch = 2131558993;
    zs_activity_help_center = 2131559001;
    zs_activity_request = 2131559002;
    zs_activity_request_list = 2131559003;
    zs_activity_request_list_empty_logo = 2131559004;
    zs_activity_request_list_scene_data = 2131559005;
    zs_activity_request_list_scene_empty = 2131559006;
    zs_activity_view_article = 2131559007;
    zs_fragment_help = 2131559008;
    zs_request_agent_attachment_generic = 2131559009;
    zs_request_agent_attachment_image = 2131559010;
    zs_request_agent_message = 2131559011;
    zs_request_attachment_actionview = 2131559012;
    zs_request_carousel_file = 2131559013;
    zs_request_carousel_image = 2131559014;
    zs_request_date_message = 2131559015;
    zs_request_dialog_retry = 2131559016;
    zs_request_list_ticket_item = 2131559017;
    zs_request_system_message = 2131559018;
    zs_request_toolbar_content = 2131559019;
    zs_request_user_attachment_generic = 2131559020;
    zs_request_user_attachment_image = 2131559021;
    zs_request_user_message = 2131559022;
    zs_row_action = 2131559023;
    zs_row_article = 2131559024;
    zs_row_article_attachment = 2131559025;
    zs_row_category = 2131559026;
    zs_row_loading_progress = 2131559027;
    zs_row_no_articles_found = 2131559028;
    zs_row_padding = 2131559029;
    zs_row_search_article = 2131559030;
    zs_row_section = 2131559031;
    zs_view_article_voting = 2131559032;
    zs_view_request_attachments_indicator = 2131559033;
    zs_view_request_conversations_disabled = 2131559034;
    zs_view_request_conversations_enabled = 2131559035;
    zs_view_request_message_composer = 2131559036;
    zui_activity_messaging = 2131559037;
    zui_banner_lost_connection = 2131559038;
    zui_cell_action_options = 2131559039;
    zui_cell_agent_file_view = 2131559040;
    zui_cell_agent_image_view = 2131559041;
    zui_cell_agent_message_view = 2131559042;
    zui_cell_agent_response_label = 2131559043;
    zui_cell_articles_response = 2131559044;
    zui_cell_end_user_file_view = 2131559045;
    zui_cell_end_user_image_view = 2131559046;
    zui_cell_end_user_message = 2131559047;
    zui_cell_file_content = 2131559048;
    zui_cell_response_options = 2131559049;
    zui_cell_response_options_stacked = 2131559050;
    zui_cell_system_message = 2131559051;
    zui_cell_typing_indicator = 2131559052;
    zui_layout_navbar = 2131559053;
    zui_messaging_dialog = 2131559054;
    zui_response_options_option = 2131559055;
    zui_response_options_selected_option = 2131559056;
    zui_view_action_option = 2131559057;
    zui_view_action_options_content = 2131559058;
    zui_view_agent_file_cell_content = 2131559059;
    zui_view_agent_image_cell_content = 2131559060;
    zui_view_article = 2131559061;
    zui_view_article_suggestion = 2131559062;
    zui_view_articles_response_content = 2131559063;
    zui_view_attachment_menu = 2131559064;
    zui_view_attachments_indicator = 2131559065;
    zui_view_avatar = 2131559066;
    zui_view_end_user_file_cell_content = 2131559067;
    zui_view_end_user_image_cell_content = 2131559068;
    zui_view_end_user_message_cell_content = 2131559069;
    zui_view_input_box = 2131559070;
    zui_view_messaging = 2131559071;
    zui_view_response_options_content = 2131559072;
    zui_view_system_message = 2131559073;
    zui_view_text_response_content = 2131559074;
    zui_view_typing_indicator_content = 2131559075;
  }

  /**
   * Private constructor with an empty body; the class is used only through its static fields.
   */
  private R$layout() {}
}
