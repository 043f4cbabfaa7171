/*
 * Maps the names of integer resources, such as animation durations, length limits and alpha
 * values, to their resource identifiers. Every field is assigned once in the static initializer,
 * which runs on the first access to the class. A caller must hand a field's value to an integer
 * lookup to get the configured number. The field itself is only the key, never the duration or the
 * limit.
 */
package com.a4x.a4xvideoanalysis;

public final class R$integer {
  /**
   * Like every field here, this is an identifier. After initialization, reading
   * abc_config_activityDefaultDur yields 2131427328, not a duration in milliseconds, so using the
   * field directly as a delay would give a meaningless number.
   */
  public static int abc_config_activityDefaultDur;

  public static int abc_config_activityShortDur;

  public static int app_bar_elevation_anim_duration;

  public static int bottom_sheet_slide_duration;

  public static int cancel_button_image_alpha;

  public static int config_tooltipAnimTime;

  public static int design_snackbar_text_max_lines;

  public static int design_tab_indicator_anim_duration_ms;

  /**
   * edit_text_max_device_name_length (2131427336) and max_device_name_length (2131427376) are
   * separate entries with different identifiers; code that reads one does not read the other.
   */
  public static int edit_text_max_device_name_length;

  public static int edit_text_max_user_nick_name;

  public static int hide_password_duration;

  /**
   * m3_badge_max_number is the key of a badge limit, not the limit itself. A count compared
   * directly against this field would be compared against 2131427340.
   */
  public static int m3_badge_max_number;

  public static int m3_btn_anim_delay_ms;

  public static int m3_btn_anim_duration_ms;

  public static int m3_card_anim_delay_ms;

  public static int m3_card_anim_duration_ms;

  public static int m3_chip_anim_duration;

  /**
   * The sixteen m3_sys_motion_duration fields take consecutive identifiers, from 2131427346 for
   * extra_long1 to 2131427361 for short4. Their ascending order follows the alphabetical order of
   * the names (extra_long, long, medium, short), not the length of the durations.
   */
  public static int m3_sys_motion_duration_extra_long1;

  public static int m3_sys_motion_duration_extra_long2;

  public static int m3_sys_motion_duration_extra_long3;

  public static int m3_sys_motion_duration_extra_long4;

  public static int m3_sys_motion_duration_long1;

  public static int m3_sys_motion_duration_long2;

  public static int m3_sys_motion_duration_long3;

  public static int m3_sys_motion_duration_long4;

  public static int m3_sys_motion_duration_medium1;

  public static int m3_sys_motion_duration_medium2;

  public static int m3_sys_motion_duration_medium3;

  public static int m3_sys_motion_duration_medium4;

  public static int m3_sys_motion_duration_short1;

  public static int m3_sys_motion_duration_short2;

  public static int m3_sys_motion_duration_short3;

  public static int m3_sys_motion_duration_short4;

  /**
   * m3_sys_motion_path and the corner_family fields are plain int identifiers even though their
   * names suggest a path or a shape. What they resolve to is decided by the resource, not by this
   * class.
   */
  public static int m3_sys_motion_path;

  public static int m3_sys_shape_corner_extra_large_corner_family;

  public static int m3_sys_shape_corner_extra_small_corner_family;

  public static int m3_sys_shape_corner_full_corner_family;

  public static int m3_sys_shape_corner_large_corner_family;

  public static int m3_sys_shape_corner_medium_corner_family;

  public static int m3_sys_shape_corner_small_corner_family;

  public static int material_motion_duration_long_1;

  public static int material_motion_duration_long_2;

  public static int material_motion_duration_medium_1;

  public static int material_motion_duration_medium_2;

  public static int material_motion_duration_short_1;

  public static int material_motion_duration_short_2;

  public static int material_motion_path;

  public static int max_device_name_length;

  public static int max_length_zone_name;

  public static int mtrl_badge_max_character_count;

  public static int mtrl_btn_anim_delay_ms;

  public static int mtrl_btn_anim_duration_ms;

  public static int mtrl_calendar_header_orientation;

  public static int mtrl_calendar_selection_text_lines;

  public static int mtrl_calendar_year_selector_span;

  public static int mtrl_card_anim_delay_ms;

  public static int mtrl_card_anim_duration_ms;

  public static int mtrl_chip_anim_duration;

  public static int mtrl_switch_thumb_motion_duration;

  public static int mtrl_switch_thumb_post_morphing_duration;

  public static int mtrl_switch_thumb_pre_morphing_duration;

  public static int mtrl_switch_thumb_pressed_duration;

  public static int mtrl_switch_thumb_viewport_center_coordinate;

  public static int mtrl_switch_thumb_viewport_size;

  public static int mtrl_switch_track_viewport_height;

  public static int mtrl_switch_track_viewport_width;

  public static int mtrl_tab_indicator_anim_duration_ms;

  /**
   * mtrl_view_gone, mtrl_view_invisible and mtrl_view_visible are resource keys (2131427396 to
   * 2131427398), not the visibility numbers themselves, so each must be resolved through an
   * integer lookup before use.
   */
  public static int mtrl_view_gone;

  public static int mtrl_view_invisible;

  public static int mtrl_view_visible;

  public static int show_password_duration;

  public static int status_bar_notification_info_maxnum;

  public static int zs_request_file_attachment_downloading_cell_alpha;

  public static int zs_request_menu_send_btn_alpha_inactive;

  public static int zs_request_message_composer_animation_duration;

  public static int zs_request_rtl_support_scale_x;

  public static int zui_rtl_support_scale_x;

  
  static {
    // Each assignment gives the field of the same name its identifier, in declaration order, with
    // values rising by one. The numbering skips in two places: hide_password_duration is
    // 2131427339, directly after 2131427337, and show_password_duration jumps from 2131427398 to
    // 2131427403. Code must therefore never derive one identifier by adding an offset to another.
    // A field declared without a matching assignment here would keep the default 0.
    abc_config_activityDefaultDur = 2131427328;
    abc_config_activityShortDur = 2131427329;
    app_bar_elevation_anim_duration = 2131427330;
    bottom_sheet_slide_duration = 2131427331;
    cancel_button_image_alpha = 2131427332;
    config_tooltipAnimTime = 2131427333;
    design_snackbar_text_max_lines = 2131427334;
    design_tab_indicator_anim_duration_ms = 2131427335;
    edit_text_max_device_name_length = 2131427336;
    edit_text_max_user_nick_name = 2131427337;
    hide_password_duration = 2131427339;
    m3_badge_max_number = 2131427340;
    m3_btn_anim_delay_ms = 2131427341;
    m3_btn_anim_duration_ms = 2131427342;
    m3_card_anim_delay_ms = 2131427343;
    m3_card_anim_duration_ms = 2131427344;
    m3_chip_anim_duration = 2131427345;
    m3_sys_motion_duration_extra_long1 = 2131427346;
    m3_sys_motion_duration_extra_long2 = 2131427347;
    m3_sys_motion_duration_extra_long3 = 2131427348;
    m3_sys_motion_duration_extra_long4 = 2131427349;
    m3_sys_motion_duration_long1 = 2131427350;
    m3_sys_motion_duration_long2 = 2131427351;
    m3_sys_motion_duration_long3 = 2131427352;
    m3_sys_motion_duration_long4 = 2131427353;
    m3_sys_motion_duration_medium1 = 2131427354;
    m3_sys_motion_duration_medium2 = 2131427355;
    m3_sys_motion_duration_medium3 = 2131427356;
    m3_sys_motion_duration_medium4 = 2131427357;
    m3_sys_motion_duration_short1 = 2131427358;
    m3_sys_motion_duration_short2 = 2131427359;
    m3_sys_motion_duration_short3 = 2131427360;
    m3_sys_motion_duration_short4 = 2131427361;
    m3_sys_motion_path = 2131427362;
    m3_sys_shape_corner_extra_large_corner_family = 2131427363;
    m3_sys_shape_corner_extra_small_corner_family = 2131427364;
    m3_sys_shape_corner_full_corner_family = 2131427365;
    m3_sys_shape_corner_large_corner_family = 2131427366;
    m3_sys_shape_corner_medium_corner_family = 2131427367;
    m3_sys_shape_corner_small_corner_family = 2131427368;
    material_motion_duration_long_1 = 2131427369;
    material_motion_duration_long_2 = 2131427370;
    material_motion_duration_medium_1 = 2131427371;
    material_motion_duration_medium_2 = 2131427372;
    material_motion_duration_short_1 = 2131427373;
    material_motion_duration_short_2 = 2131427374;
    material_motion_path = 2131427375;
    max_device_name_length = 2131427376;
    max_length_zone_name = 2131427377;
    mtrl_badge_max_character_count = 2131427378;
    mtrl_btn_anim_delay_ms = 2131427379;
    mtrl_btn_anim_duration_ms = 2131427380;
    mtrl_calendar_header_orientation = 2131427381;
    mtrl_calendar_selection_text_lines = 2131427382;
    mtrl_calendar_year_selector_span = 2131427383;
    mtrl_card_anim_delay_ms = 2131427384;
    mtrl_card_anim_duration_ms = 2131427385;
    mtrl_chip_anim_duration = 2131427386;
    mtrl_switch_thumb_motion_duration = 2131427387;
    mtrl_switch_thumb_post_morphing_duration = 2131427388;
    mtrl_switch_thumb_pre_morphing_duration = 2131427389;
    mtrl_switch_thumb_pressed_duration = 2131427390;
    mtrl_switch_thumb_viewport_center_coordinate = 2131427391;
    mtrl_switch_thumb_viewport_size = 2131427392;
    mtrl_switch_track_viewport_height = 2131427393;
    mtrl_switch_track_viewport_width = 2131427394;
    mtrl_tab_indicator_anim_duration_ms = 2131427395;
    mtrl_view_gone = 2131427396;
    mtrl_view_invisible = 2131427397;
    mtrl_view_visible = 2131427398;
    show_password_duration = 2131427403;
    status_bar_notification_info_maxnum = 2131427404;
    // The zs_ and zui_ fields close the table; their identifiers, 2131427405 to 2131427409, are
    // consecutive and the highest in this class.
    zs_request_file_attachment_downloading_cell_alpha = 2131427405;
    zs_request_menu_send_btn_alpha_inactive = 2131427406;
    zs_request_message_composer_animation_duration = 2131427407;
    zs_request_rtl_support_scale_x = 2131427408;
    zui_rtl_support_scale_x = 2131427409;
  }

  /**
   * Private constructor; the class is never instantiated and is used only through its static
   * fields.
   */
  private R$integer() {}
}
