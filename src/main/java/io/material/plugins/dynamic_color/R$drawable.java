/*
 * Maps drawable resource names to int ids, one public static field per drawable, for callers to
 * pass to resource lookups. Every value shares the prefix 0x7f08, and the values rise with the
 * alphabetical order of the names. The numbering has gaps, so ids must be read by name and never
 * computed from position. The fields are not final, so reads go through the field at run time
 * rather than being folded in as constants.
 */
package io.material.plugins.dynamic_color;

public final class R$drawable {
  /**
   * This abc_ run is contiguous. It starts at 0x7f080070 and ends at abc_vector_test with
   * 0x7f0800be. The span is 0xbe - 0x70 = 78, plus one, giving 79 ids for the 79 fields, with no
   * value skipped.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f080070;
  public static int abc_action_bar_item_background_material = 0x7f080071;
  public static int abc_btn_borderless_material = 0x7f080072;
  public static int abc_btn_check_material = 0x7f080073;
  public static int abc_btn_check_material_anim = 0x7f080074;
  /**
   * The numeric suffixes such as _000 and _015 are part of the names as they stand. Each suffix
   * yields a separate field with its own id, not an offset from a shared base.
   */
  public static int abc_btn_check_to_on_mtrl_000 = 0x7f080075;
  public static int abc_btn_check_to_on_mtrl_015 = 0x7f080076;
  public static int abc_btn_colored_material = 0x7f080077;
  public static int abc_btn_default_mtrl_shape = 0x7f080078;
  public static int abc_btn_radio_material = 0x7f080079;
  public static int abc_btn_radio_material_anim = 0x7f08007a;
  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f08007b;
  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f08007c;
  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f08007d;
  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f08007e;
  public static int abc_cab_background_internal_bg = 0x7f08007f;
  public static int abc_cab_background_top_material = 0x7f080080;
  public static int abc_cab_background_top_mtrl_alpha = 0x7f080081;
  public static int abc_control_background_material = 0x7f080082;
  public static int abc_dialog_material_background = 0x7f080083;
  public static int abc_edit_text_material = 0x7f080084;
  public static int abc_ic_ab_back_material = 0x7f080085;
  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f080086;
  public static int abc_ic_clear_material = 0x7f080087;
  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080088;
  public static int abc_ic_go_search_api_material = 0x7f080089;
  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08008a;
  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f08008b;
  public static int abc_ic_menu_overflow_material = 0x7f08008c;
  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08008d;
  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f08008e;
  public static int abc_ic_menu_share_mtrl_alpha = 0x7f08008f;
  public static int abc_ic_search_api_material = 0x7f080090;
  public static int abc_ic_voice_search_api_material = 0x7f080091;
  public static int abc_item_background_holo_dark = 0x7f080092;
  public static int abc_item_background_holo_light = 0x7f080093;
  public static int abc_list_divider_material = 0x7f080094;
  public static int abc_list_divider_mtrl_alpha = 0x7f080095;
  public static int abc_list_focused_holo = 0x7f080096;
  public static int abc_list_longpressed_holo = 0x7f080097;
  public static int abc_list_pressed_holo_dark = 0x7f080098;
  public static int abc_list_pressed_holo_light = 0x7f080099;
  /**
   * Several names differ only in a _dark or _light ending. The two fields always carry separate
   * ids, so a caller must pick one name explicitly.
   */
  public static int abc_list_selector_background_transition_holo_dark = 0x7f08009a;
  public static int abc_list_selector_background_transition_holo_light = 0x7f08009b;
  public static int abc_list_selector_disabled_holo_dark = 0x7f08009c;
  public static int abc_list_selector_disabled_holo_light = 0x7f08009d;
  public static int abc_list_selector_holo_dark = 0x7f08009e;
  public static int abc_list_selector_holo_light = 0x7f08009f;
  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800a0;
  public static int abc_popup_background_mtrl_mult = 0x7f0800a1;
  public static int abc_ratingbar_indicator_material = 0x7f0800a2;
  public static int abc_ratingbar_material = 0x7f0800a3;
  public static int abc_ratingbar_small_material = 0x7f0800a4;
  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f0800a5;
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800a6;
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800a7;
  public static int abc_scrubber_primary_mtrl_alpha = 0x7f0800a8;
  public static int abc_scrubber_track_mtrl_alpha = 0x7f0800a9;
  public static int abc_seekbar_thumb_material = 0x7f0800aa;
  public static int abc_seekbar_tick_mark_material = 0x7f0800ab;
  public static int abc_seekbar_track_material = 0x7f0800ac;
  public static int abc_spinner_mtrl_am_alpha = 0x7f0800ad;
  public static int abc_spinner_textfield_background_material = 0x7f0800ae;
  public static int abc_star_black_48dp = 0x7f0800af;
  public static int abc_star_half_black_48dp = 0x7f0800b0;
  public static int abc_switch_thumb_material = 0x7f0800b1;
  public static int abc_switch_track_mtrl_alpha = 0x7f0800b2;
  public static int abc_tab_indicator_material = 0x7f0800b3;
  public static int abc_tab_indicator_mtrl_alpha = 0x7f0800b4;
  public static int abc_text_cursor_material = 0x7f0800b5;
  public static int abc_text_select_handle_left_mtrl = 0x7f0800b6;
  public static int abc_text_select_handle_middle_mtrl = 0x7f0800b7;
  public static int abc_text_select_handle_right_mtrl = 0x7f0800b8;
  public static int abc_textfield_activated_mtrl_alpha = 0x7f0800b9;
  public static int abc_textfield_default_mtrl_alpha = 0x7f0800ba;
  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f0800bb;
  public static int abc_textfield_search_default_mtrl_alpha = 0x7f0800bc;
  public static int abc_textfield_search_material = 0x7f0800bd;
  public static int abc_vector_test = 0x7f0800be;
  /**
   * The first gap in this class falls here. abc_vector_test ends at 0x7f0800be, but
   * avd_hide_password starts at 0x7f0800c1, so 0x7f0800bf and 0x7f0800c0 are not named in this
   * class.
   */
  public static int avd_hide_password = 0x7f0800c1;
  public static int avd_show_password = 0x7f0800c2;
  /**
   * A much larger jump comes next, from 0x7f0800c2 to 0x7f080188. The four btn_checkbox_ entries
   * after it are consecutive again, through 0x7f08018b.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f080188;
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080189;
  public static int btn_checkbox_unchecked_mtrl = 0x7f08018a;
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08018b;
  /**
   * The btn_radio_ entries continue directly from the checkbox ones, at 0x7f08018c through
   * 0x7f08018f. Each pair of end states is named separately from the two directional _animation
   * entries.
   */
  public static int btn_radio_off_mtrl = 0x7f08018c;
  public static int btn_radio_off_to_on_mtrl_animation = 0x7f08018d;
  public static int btn_radio_on_mtrl = 0x7f08018e;
  public static int btn_radio_on_to_off_mtrl_animation = 0x7f08018f;
  /**
   * The design_ group restarts after another jump, to 0x7f0801c8. Its five ids run without a break
   * through 0x7f0801cc.
   */
  public static int design_fab_background = 0x7f0801c8;
  public static int design_ic_visibility = 0x7f0801c9;
  public static int design_ic_visibility_off = 0x7f0801ca;
  public static int design_password_eye = 0x7f0801cb;
  public static int design_snackbar_background = 0x7f0801cc;
  /**
   * The ic_call_ names pair each base with a _low variant, each with its own id. After
   * ic_call_decline_low at 0x7f080201, the next id skips to 0x7f080204.
   */
  public static int ic_call_answer = 0x7f0801fc;
  public static int ic_call_answer_low = 0x7f0801fd;
  public static int ic_call_answer_video = 0x7f0801fe;
  public static int ic_call_answer_video_low = 0x7f0801ff;
  public static int ic_call_decline = 0x7f080200;
  public static int ic_call_decline_low = 0x7f080201;
  public static int ic_clock_black_24dp = 0x7f080204;
  public static int ic_keyboard_black_24dp = 0x7f08020e;
  /**
   * ic_m3_ and ic_mtrl_ entries sit apart: 0x7f080212 is followed by 0x7f080214. Entries with
   * similar names are not guaranteed adjacent ids.
   */
  public static int ic_m3_chip_check = 0x7f080210;
  public static int ic_m3_chip_checked_circle = 0x7f080211;
  public static int ic_m3_chip_close = 0x7f080212;
  public static int ic_mtrl_checked_circle = 0x7f080214;
  public static int ic_mtrl_chip_checked_black = 0x7f080215;
  public static int ic_mtrl_chip_checked_circle = 0x7f080216;
  public static int ic_mtrl_chip_close_circle = 0x7f080217;
  /**
   * m3_appbar_background at 0x7f080266 is followed by 0x7f08026b. From there the m3_ and material_
   * entries run consecutively through 0x7f08027b.
   */
  public static int m3_appbar_background = 0x7f080266;
  public static int m3_popupmenu_background_overlay = 0x7f08026b;
  public static int m3_radiobutton_ripple = 0x7f08026c;
  public static int m3_selection_control_ripple = 0x7f08026d;
  public static int m3_tabs_background = 0x7f08026e;
  public static int m3_tabs_line_indicator = 0x7f08026f;
  public static int m3_tabs_rounded_line_indicator = 0x7f080270;
  public static int m3_tabs_transparent_background = 0x7f080271;
  public static int material_cursor_drawable = 0x7f080272;
  public static int material_ic_calendar_black_24dp = 0x7f080273;
  public static int material_ic_clear_black_24dp = 0x7f080274;
  public static int material_ic_edit_black_24dp = 0x7f080275;
  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080276;
  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080277;
  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080278;
  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080279;
  public static int material_ic_menu_arrow_down_black_24dp = 0x7f08027a;
  public static int material_ic_menu_arrow_up_black_24dp = 0x7f08027b;
  public static int mtrl_bottomsheet_drag_handle = 0x7f080284;
  public static int mtrl_checkbox_button = 0x7f080285;
  /**
   * Names made of two states in sequence, such as checked_unchecked, denote a specific direction.
   * The reverse order, unchecked_checked, is a different field with a different id, so swapping
   * the words selects a different drawable.
   */
  public static int mtrl_checkbox_button_checked_unchecked = 0x7f080286;
  public static int mtrl_checkbox_button_icon = 0x7f080287;
  /**
   * The icon transition entries cover every ordered pair among checked, indeterminate and
   * unchecked. That gives six fields, 0x7f080288 through 0x7f08028d, one per direction.
   */
  public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080288;
  public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080289;
  public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f08028a;
  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08028b;
  public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08028c;
  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08028d;
  public static int mtrl_checkbox_button_unchecked_checked = 0x7f08028e;
  public static int mtrl_dialog_background = 0x7f08028f;
  public static int mtrl_dropdown_arrow = 0x7f080290;
  public static int mtrl_ic_arrow_drop_down = 0x7f080291;
  public static int mtrl_ic_arrow_drop_up = 0x7f080292;
  public static int mtrl_ic_cancel = 0x7f080293;
  public static int mtrl_ic_check_mark = 0x7f080294;
  public static int mtrl_ic_checkbox_checked = 0x7f080295;
  public static int mtrl_ic_checkbox_unchecked = 0x7f080296;
  public static int mtrl_ic_error = 0x7f080297;
  public static int mtrl_ic_indeterminate = 0x7f080298;
  public static int mtrl_navigation_bar_item_background = 0x7f080299;
  public static int mtrl_popupmenu_background = 0x7f08029a;
  public static int mtrl_popupmenu_background_overlay = 0x7f08029b;
  /**
   * The mtrl_switch_thumb_ fields mix single states with ordered pairs. For example,
   * pressed_checked at 0x7f0802a1 and checked_pressed at 0x7f08029e are distinct, as are
   * unchecked_pressed and pressed_unchecked.
   */
  public static int mtrl_switch_thumb = 0x7f08029c;
  public static int mtrl_switch_thumb_checked = 0x7f08029d;
  public static int mtrl_switch_thumb_checked_pressed = 0x7f08029e;
  public static int mtrl_switch_thumb_checked_unchecked = 0x7f08029f;
  public static int mtrl_switch_thumb_pressed = 0x7f0802a0;
  public static int mtrl_switch_thumb_pressed_checked = 0x7f0802a1;
  public static int mtrl_switch_thumb_pressed_unchecked = 0x7f0802a2;
  public static int mtrl_switch_thumb_unchecked = 0x7f0802a3;
  public static int mtrl_switch_thumb_unchecked_checked = 0x7f0802a4;
  public static int mtrl_switch_thumb_unchecked_pressed = 0x7f0802a5;
  public static int mtrl_switch_track = 0x7f0802a6;
  public static int mtrl_switch_track_decoration = 0x7f0802a7;
  public static int mtrl_tabs_default_indicator = 0x7f0802a8;
  /**
   * navigation_empty_icon at 0x7f0802a9 is followed by notification_action_background at
   * 0x7f0802ac, skipping two values.
   */
  public static int navigation_empty_icon = 0x7f0802a9;
  public static int notification_action_background = 0x7f0802ac;
  public static int notification_bg = 0x7f0802ad;
  public static int notification_bg_low = 0x7f0802ae;
  public static int notification_bg_low_normal = 0x7f0802af;
  public static int notification_bg_low_pressed = 0x7f0802b0;
  public static int notification_bg_normal = 0x7f0802b1;
  public static int notification_bg_normal_pressed = 0x7f0802b2;
  /**
   * The notification_ block has its own gaps: 0x7f0802b3 and 0x7f0802b6 are not named here. A loop
   * over this range by increment would hit ids this class does not declare.
   */
  public static int notification_icon_background = 0x7f0802b4;
  public static int notification_oversize_large_icon_bg = 0x7f0802b5;
  public static int notification_template_icon_bg = 0x7f0802b7;
  public static int notification_template_icon_low_bg = 0x7f0802b8;
  public static int notification_tile_bg = 0x7f0802b9;
  public static int notify_panel_notification_icon_bg = 0x7f0802ba;
  /**
   * test_level_drawable sits at 0x7f0802f6, well past the notification block. The two
   * tooltip_frame_ entries that follow resume at 0x7f080308.
   */
  public static int test_level_drawable = 0x7f0802f6;
  public static int tooltip_frame_dark = 0x7f080308;
  public static int tooltip_frame_light = 0x7f080309;

  /**
   * The private constructor blocks instances, so every drawable id is read statically through the
   * class name.
   */
  private R$drawable() {}
}
