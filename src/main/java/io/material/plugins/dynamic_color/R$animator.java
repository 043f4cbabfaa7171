/*
 * Maps animator resource names to int ids that callers pass to resource-loading calls, one public
 * static field per id. The fields are not final, so they are not compile-time constants and every
 * use reads the field's current value at run time.
 */
package io.material.plugins.dynamic_color;

public final class R$animator {
  /**
   * All ids here share the prefix 0x7f02 and rise in step with the names' alphabetical order. The
   * first nine, 0x7f020007 through 0x7f02000f, are consecutive.
   */
  public static int design_appbar_state_list_animator = 0x7f020007;
  public static int design_fab_hide_motion_spec = 0x7f020008;
  public static int design_fab_show_motion_spec = 0x7f020009;
  public static int fragment_close_enter = 0x7f02000a;
  public static int fragment_close_exit = 0x7f02000b;
  public static int fragment_fade_enter = 0x7f02000c;
  public static int fragment_fade_exit = 0x7f02000d;
  public static int fragment_open_enter = 0x7f02000e;
  public static int fragment_open_exit = 0x7f02000f;
  /**
   * The run breaks here: 0x7f02000f is followed by 0x7f020011, and later 0x7f020016 jumps to
   * 0x7f020019. So an id cannot be found by adding one to its neighbour's id.
   */
  public static int m3_btn_elevated_btn_state_list_anim = 0x7f020011;
  public static int m3_btn_state_list_anim = 0x7f020012;
  public static int m3_card_elevated_state_list_anim = 0x7f020013;
  public static int m3_card_state_list_anim = 0x7f020014;
  public static int m3_chip_state_list_anim = 0x7f020015;
  public static int m3_elevated_chip_state_list_anim = 0x7f020016;
  public static int m3_extended_fab_hide_motion_spec = 0x7f020019;
  public static int m3_extended_fab_show_motion_spec = 0x7f02001a;
  public static int m3_extended_fab_state_list_animator = 0x7f02001b;
  public static int mtrl_btn_state_list_anim = 0x7f02001c;
  public static int mtrl_btn_unelevated_state_list_anim = 0x7f02001d;
  public static int mtrl_card_state_list_anim = 0x7f02001e;
  public static int mtrl_chip_state_list_anim = 0x7f02001f;
  public static int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f020020;
  public static int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f020021;
  public static int mtrl_extended_fab_hide_motion_spec = 0x7f020022;
  public static int mtrl_extended_fab_show_motion_spec = 0x7f020023;
  public static int mtrl_extended_fab_state_list_animator = 0x7f020024;
  public static int mtrl_fab_hide_motion_spec = 0x7f020025;
  public static int mtrl_fab_show_motion_spec = 0x7f020026;
  public static int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020027;
  public static int mtrl_fab_transformation_sheet_expand_spec = 0x7f020028;

  /**
   * The private constructor blocks instances, so the fields are only reached through the class
   * name.
   */
  private R$animator() {}
}
