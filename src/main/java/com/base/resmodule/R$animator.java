/*
 * Maps animator resource names to int IDs held in public static fields, so other code can name an
 * animator by field instead of by raw number, for instance when passing it to the Android resource
 * APIs. The class has no behaviour and no state beyond these values, and callers only read them.
 */
package com.base.resmodule;

/**
 * Values rise by exactly one per field in declaration order, from anim_to_alpha at 0x7f020000 to
 * mtrl_fab_transformation_sheet_expand_spec at 0x7f020028, so no two names here share an ID.
 */
public final class R$animator {
        public static int anim_to_alpha = 0x7f020000;
        public static int anim_to_alpha_infinite = 0x7f020001;
        public static int anim_to_path_data = 0x7f020002;
        public static int anim_to_path_end = 0x7f020003;
        public static int anim_to_path_end_infinite = 0x7f020004;
        public static int anim_to_rotation = 0x7f020005;
        /**
         * Fields are ordered by name rather than by purpose, which is why btn_press_scale sits
         * between the anim_to_* and design_* entries.
         */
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
        /**
         * The m3_* and mtrl_* names form parallel sets, e.g. m3_btn_state_list_anim is 0x7f020012
         * while mtrl_btn_state_list_anim is 0x7f02001c, so choosing one prefix over the other
         * changes the ID looked up.
         */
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

        /**
         * The private constructor blocks instantiation; every field is reached statically through
         * the class.
         */
        private R$animator() {
        }
    }
