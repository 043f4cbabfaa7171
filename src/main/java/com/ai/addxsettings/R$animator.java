/*
 * Holds the integer IDs that code uses to name this package's animator resources. The animations
 * themselves live in resources and are loaded at run time by passing one of these IDs to the
 * Android resource system. The class has no behaviour and no instances; it is only read.
 */
package com.ai.addxsettings;

/**
 * The fields are static but not final, so they are not compile-time constants: they cannot be
 * switch case labels, and each read fetches the field at run time instead of copying its value
 * into the caller.
 */
public final class R$animator {
    /**
     * Every ID in this class shares the upper half 0x7f02. The lower half counts up by one per
     * field in name order, for example anim_to_alpha is 0x7f020000 and anim_to_alpha_infinite is
     * 0x7f020001.
     */
    public static int anim_to_alpha = 0x7f020000;
    public static int anim_to_alpha_infinite = 0x7f020001;
    public static int anim_to_path_data = 0x7f020002;
    public static int anim_to_path_end = 0x7f020003;
    public static int anim_to_path_end_infinite = 0x7f020004;
    public static int anim_to_rotation = 0x7f020005;
    public static int btn_press_scale = 0x7f020006;
    public static int design_appbar_state_list_animator = 0x7f020007;
    public static int design_fab_hide_motion_spec = 0x7f020008;
    public static int design_fab_show_motion_spec = 0x7f020009;
    public static int fragment_close_enter = 0x7f02000a;
    public static int fragment_close_exit = 0x7f02000b;
    public static int fragment_fade_enter = 0x7f02000c;
    public static int fragment_fade_exit = 0x7f02000d;
    public static int fragment_open_enter = 0x7f02000e;
    public static int fragment_open_exit = 0x7f02000f;
    public static int m3_appbar_state_list_animator = 0x7f020010;
    public static int m3_btn_elevated_btn_state_list_anim = 0x7f020011;
    public static int m3_btn_state_list_anim = 0x7f020012;
    public static int m3_card_elevated_state_list_anim = 0x7f020013;
    public static int m3_card_state_list_anim = 0x7f020014;
    public static int m3_chip_state_list_anim = 0x7f020015;
    public static int m3_elevated_chip_state_list_anim = 0x7f020016;
    public static int m3_extended_fab_change_size_collapse_motion_spec = 0x7f020017;
    public static int m3_extended_fab_change_size_expand_motion_spec = 0x7f020018;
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
    /**
     * This last entry, 0x7f020028, has a lower half of 0x28, or 40, so the class holds 41 IDs
     * numbered from zero without a gap.
     */
    public static int mtrl_fab_transformation_sheet_expand_spec = 0x7f020028;

    /**
     * The private constructor stops instantiation, since the class exists only to carry its static
     * IDs.
     */
    private R$animator() {
    }
}
