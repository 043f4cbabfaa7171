/*
 * Maps layout names to fixed int identifiers through public static fields, with nothing else
 * stored or computed. Callers read a field by name and pass the int on. The class keeps no state
 * beyond these values and offers no methods, so no call order applies.
 */
package com.example.addxwebrtc;

public final class R$layout {
  /**
   * The fields are static but not final, so they are not compile-time constants: each use reads
   * the field at run time, and any assignment to a field changes the value every later reader
   * sees.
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
   * Values rise with field order but are not contiguous, as the jump from 0x7f0d001f above to
   * 0x7f0d00ad here shows, so no identifier may be derived from another by adding an offset.
   */
  public static int custom_dialog = 0x7f0d00ad;

  public static int notification_action = 0x7f0d0207;

  public static int notification_action_tombstone = 0x7f0d0208;

  public static int notification_template_custom_big = 0x7f0d020f;

  public static int notification_template_icon_group = 0x7f0d0210;

  public static int notification_template_part_chronometer = 0x7f0d0214;

  public static int notification_template_part_time = 0x7f0d0215;

  public static int select_dialog_item_material = 0x7f0d0237;

  public static int select_dialog_multichoice_material = 0x7f0d0238;

  public static int select_dialog_singlechoice_material = 0x7f0d0239;

  public static int support_simple_spinner_dropdown_item = 0x7f0d023d;

  /**
   * The private constructor blocks instantiation, leaving the static fields as the only way to use
   * the class.
   */
  private R$layout() {
  }
}
