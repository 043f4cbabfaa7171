/*
 * Holds the integer identifiers of animator resources, one public static field per name, so code
 * can refer to an animation by name instead of by a raw number. The fields are declared without
 * values and are all filled in by the static initializer when the class is first initialized, so
 * the first read of any field sets every one of them. Nothing here loads an animation; a caller
 * passes a field's value to a resource lookup, which does the loading.
 */
package com.a4x.a4xvideoanalysis;

/**
 * Final class that serves only as a namespace of static fields; the private constructor at the end
 * keeps it from being instantiated.
 */
public final class R$animator {
  /**
   * Each field holds an identifier, not an animation. The fields are not final, so they are not
   * compile-time constants: they cannot appear as case labels in a switch, and their values are
   * read at run time.
   */
  public static int anim_to_alpha;

  public static int anim_to_alpha_infinite;

  public static int anim_to_path_data;

  public static int anim_to_path_end;

  public static int anim_to_path_end_infinite;

  public static int anim_to_rotation;

  public static int btn_press_scale;

  public static int design_appbar_state_list_animator;

  public static int design_fab_hide_motion_spec;

  public static int design_fab_show_motion_spec;

  public static int fragment_close_enter;

  public static int fragment_close_exit;

  public static int fragment_fade_enter;

  public static int fragment_fade_exit;

  public static int fragment_open_enter;

  public static int fragment_open_exit;

  public static int m3_appbar_state_list_animator;

  public static int m3_btn_elevated_btn_state_list_anim;

  public static int m3_btn_state_list_anim;

  public static int m3_card_elevated_state_list_anim;

  public static int m3_card_state_list_anim;

  public static int m3_chip_state_list_anim;

  public static int m3_elevated_chip_state_list_anim;

  public static int m3_extended_fab_change_size_collapse_motion_spec;

  public static int m3_extended_fab_change_size_expand_motion_spec;

  public static int m3_extended_fab_hide_motion_spec;

  public static int m3_extended_fab_show_motion_spec;

  public static int m3_extended_fab_state_list_animator;

  public static int mtrl_btn_state_list_anim;

  public static int mtrl_btn_unelevated_state_list_anim;

  public static int mtrl_card_state_list_anim;

  public static int mtrl_chip_state_list_anim;

  public static int mtrl_extended_fab_change_size_collapse_motion_spec;

  public static int mtrl_extended_fab_change_size_expand_motion_spec;

  public static int mtrl_extended_fab_hide_motion_spec;

  public static int mtrl_extended_fab_show_motion_spec;

  public static int mtrl_extended_fab_state_list_animator;

  public static int mtrl_fab_hide_motion_spec;

  public static int mtrl_fab_show_motion_spec;

  public static int mtrl_fab_transformation_sheet_collapse_spec;

  public static int mtrl_fab_transformation_sheet_expand_spec;

  
  static {
    // Values rise by exactly one in field order, from 2130837504 for anim_to_alpha to 2130837544
    // for mtrl_fab_transformation_sheet_expand_spec, which makes 41 consecutive identifiers. They
    // must stay distinct so that no two names resolve to the same resource.
    anim_to_alpha = 2130837504;
    anim_to_alpha_infinite = 2130837505;
    anim_to_path_data = 2130837506;
    anim_to_path_end = 2130837507;
    anim_to_path_end_infinite = 2130837508;
    anim_to_rotation = 2130837509;
    btn_press_scale = 2130837510;
    design_appbar_state_list_animator = 2130837511;
    design_fab_hide_motion_spec = 2130837512;
    design_fab_show_motion_spec = 2130837513;
    fragment_close_enter = 2130837514;
    fragment_close_exit = 2130837515;
    fragment_fade_enter = 2130837516;
    fragment_fade_exit = 2130837517;
    fragment_open_enter = 2130837518;
    fragment_open_exit = 2130837519;
    m3_appbar_state_list_animator = 2130837520;
    m3_btn_elevated_btn_state_list_anim = 2130837521;
    m3_btn_state_list_anim = 2130837522;
    m3_card_elevated_state_list_anim = 2130837523;
    m3_card_state_list_anim = 2130837524;
    m3_chip_state_list_anim = 2130837525;
    m3_elevated_chip_state_list_anim = 2130837526;
    m3_extended_fab_change_size_collapse_motion_spec = 2130837527;
    m3_extended_fab_change_size_expand_motion_spec = 2130837528;
    m3_extended_fab_hide_motion_spec = 2130837529;
    m3_extended_fab_show_motion_spec = 2130837530;
    m3_extended_fab_state_list_animator = 2130837531;
    mtrl_btn_state_list_anim = 2130837532;
    mtrl_btn_unelevated_state_list_anim = 2130837533;
    mtrl_card_state_list_anim = 2130837534;
    mtrl_chip_state_list_anim = 2130837535;
    mtrl_extended_fab_change_size_collapse_motion_spec = 2130837536;
    mtrl_extended_fab_change_size_expand_motion_spec = 2130837537;
    mtrl_extended_fab_hide_motion_spec = 2130837538;
    mtrl_extended_fab_show_motion_spec = 2130837539;
    mtrl_extended_fab_state_list_animator = 2130837540;
    mtrl_fab_hide_motion_spec = 2130837541;
    mtrl_fab_show_motion_spec = 2130837542;
    mtrl_fab_transformation_sheet_collapse_spec = 2130837543;
    mtrl_fab_transformation_sheet_expand_spec = 2130837544;
  }

  /**
   * Private and empty, because the class has no instance state; this blocks construction from
   * outside.
   */
  private R$animator() {}
}
