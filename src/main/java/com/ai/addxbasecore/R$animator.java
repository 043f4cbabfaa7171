/*
 * Holds one int identifier per animator resource as a static field. There are no methods: callers
 * read a field by name and pass its number on, and nothing here loads or checks the resource
 * behind it.
 */
package com.ai.addxbasecore;

/**
 * Final, and it has only static members, so it serves purely as a namespace and cannot be
 * extended.
 */
public final class R$animator {

    /**
     * Private, so no instance is ever made; all state lives in the static fields.
     */
    private R$animator() {
        // Purposely left empty.
    }

    /**
     * Like every field here, this one is static but not final, so it is not a constant expression.
     * It cannot be a switch case label, and any code may reassign it at runtime. The values run
     * without gaps from 0x7f020007 here to 0x7f020028 at the last field, 34 entries rising in
     * alphabetical order of name.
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
    public static int mtrl_fab_transformation_sheet_expand_spec = 0x7f020028;
}
