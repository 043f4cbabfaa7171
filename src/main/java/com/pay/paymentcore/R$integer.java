/*
 * Maps names of integer resources, mostly durations, counts, alpha values and length limits, to
 * Android resource IDs. A field gives only the ID, and the number it names comes from
 * getResources().getInteger on that ID at run time. The IDs here must never be used as the
 * durations or lengths themselves. The class holds no state beyond these static fields and cannot
 * be instantiated.
 */
package com.pay.paymentcore;

/**
 * The fields are not final, so they are not compile-time constants and cannot be switch case
 * labels, and any code could reassign one for all readers.
 */
public final class R$integer {
    /**
     * IDs climb by one in name order from 2131427328 but jump from mtrl_view_visible at 2131427398
     * to show_password_duration at 2131427403, so neighbours cannot be assumed contiguous.
     */
    public static int abc_config_activityDefaultDur = 2131427328;
    public static int abc_config_activityShortDur = 2131427329;
    public static int app_bar_elevation_anim_duration = 2131427330;
    public static int bottom_sheet_slide_duration = 2131427331;
    public static int cancel_button_image_alpha = 2131427332;
    public static int config_tooltipAnimTime = 2131427333;
    public static int design_snackbar_text_max_lines = 2131427334;
    public static int design_tab_indicator_anim_duration_ms = 2131427335;
    /**
     * Two IDs carry device-name length limits: this one and max_device_name_length further down.
     * They are distinct resources and may resolve to different values.
     */
    public static int edit_text_max_device_name_length = 2131427336;
    public static int edit_text_max_user_nick_name = 2131427337;
    public static int google_play_services_version = 2131427338;
    public static int hide_password_duration = 2131427339;
    public static int m3_badge_max_number = 2131427340;
    /**
     * m3_btn_anim_delay_ms holds 2131427341, an ID. Treated as milliseconds it would be a delay of
     * over twenty-four days, so always resolve it through Resources first.
     */
    public static int m3_btn_anim_delay_ms = 2131427341;
    public static int m3_btn_anim_duration_ms = 2131427342;
    public static int m3_card_anim_delay_ms = 2131427343;
    public static int m3_card_anim_duration_ms = 2131427344;
    public static int m3_chip_anim_duration = 2131427345;
    public static int m3_sys_motion_duration_extra_long1 = 2131427346;
    public static int m3_sys_motion_duration_extra_long2 = 2131427347;
    public static int m3_sys_motion_duration_extra_long3 = 2131427348;
    public static int m3_sys_motion_duration_extra_long4 = 2131427349;
    public static int m3_sys_motion_duration_long1 = 2131427350;
    public static int m3_sys_motion_duration_long2 = 2131427351;
    public static int m3_sys_motion_duration_long3 = 2131427352;
    public static int m3_sys_motion_duration_long4 = 2131427353;
    public static int m3_sys_motion_duration_medium1 = 2131427354;
    public static int m3_sys_motion_duration_medium2 = 2131427355;
    public static int m3_sys_motion_duration_medium3 = 2131427356;
    public static int m3_sys_motion_duration_medium4 = 2131427357;
    public static int m3_sys_motion_duration_short1 = 2131427358;
    public static int m3_sys_motion_duration_short2 = 2131427359;
    public static int m3_sys_motion_duration_short3 = 2131427360;
    public static int m3_sys_motion_duration_short4 = 2131427361;
    public static int m3_sys_motion_path = 2131427362;
    public static int m3_sys_shape_corner_extra_large_corner_family = 2131427363;
    public static int m3_sys_shape_corner_extra_small_corner_family = 2131427364;
    public static int m3_sys_shape_corner_full_corner_family = 2131427365;
    public static int m3_sys_shape_corner_large_corner_family = 2131427366;
    public static int m3_sys_shape_corner_medium_corner_family = 2131427367;
    public static int m3_sys_shape_corner_small_corner_family = 2131427368;
    public static int material_motion_duration_long_1 = 2131427369;
    public static int material_motion_duration_long_2 = 2131427370;
    public static int material_motion_duration_medium_1 = 2131427371;
    public static int material_motion_duration_medium_2 = 2131427372;
    public static int material_motion_duration_short_1 = 2131427373;
    public static int material_motion_duration_short_2 = 2131427374;
    public static int material_motion_path = 2131427375;
    public static int max_device_name_length = 2131427376;
    public static int max_length_zone_name = 2131427377;
    public static int mtrl_badge_max_character_count = 2131427378;
    public static int mtrl_btn_anim_delay_ms = 2131427379;
    public static int mtrl_btn_anim_duration_ms = 2131427380;
    public static int mtrl_calendar_header_orientation = 2131427381;
    public static int mtrl_calendar_selection_text_lines = 2131427382;
    public static int mtrl_calendar_year_selector_span = 2131427383;
    public static int mtrl_card_anim_delay_ms = 2131427384;
    public static int mtrl_card_anim_duration_ms = 2131427385;
    public static int mtrl_chip_anim_duration = 2131427386;
    public static int mtrl_switch_thumb_motion_duration = 2131427387;
    public static int mtrl_switch_thumb_post_morphing_duration = 2131427388;
    public static int mtrl_switch_thumb_pre_morphing_duration = 2131427389;
    public static int mtrl_switch_thumb_pressed_duration = 2131427390;
    public static int mtrl_switch_thumb_viewport_center_coordinate = 2131427391;
    public static int mtrl_switch_thumb_viewport_size = 2131427392;
    public static int mtrl_switch_track_viewport_height = 2131427393;
    public static int mtrl_switch_track_viewport_width = 2131427394;
    public static int mtrl_tab_indicator_anim_duration_ms = 2131427395;
    /**
     * The three mtrl_view_ fields are IDs of integer resources, not the View.GONE, INVISIBLE or
     * VISIBLE constants. Compare a view's visibility only with the integer read through each ID.
     */
    public static int mtrl_view_gone = 2131427396;
    public static int mtrl_view_invisible = 2131427397;
    public static int mtrl_view_visible = 2131427398;
    public static int show_password_duration = 2131427403;
    public static int status_bar_notification_info_maxnum = 2131427404;
    public static int zs_request_file_attachment_downloading_cell_alpha = 2131427405;
    public static int zs_request_menu_send_btn_alpha_inactive = 2131427406;
    public static int zs_request_message_composer_animation_duration = 2131427407;
    /**
     * This field and zui_rtl_support_scale_x on the next line are separate IDs, 2131427408 and
     * 2131427409, so changing one resource does not change the other.
     */
    public static int zs_request_rtl_support_scale_x = 2131427408;
    public static int zui_rtl_support_scale_x = 2131427409;

    /**
     * The private constructor keeps the class a static holder with no instances.
     */
    private R$integer() {
    }
}
