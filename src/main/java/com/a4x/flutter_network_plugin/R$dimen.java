/*
 * Holds twenty-two dimension resource IDs as static int fields in alphabetical order; the private
 * constructor stops outside code from creating instances.
 */
package com.a4x.flutter_network_plugin;

public final class R$dimen {
    /**
     * The seven compat_ values run consecutively from 2131165279 to 2131165285, so each is the
     * previous one plus one.
     */
    public static int compat_button_inset_horizontal_material = 2131165279;

    public static int compat_button_inset_vertical_material = 2131165280;

    public static int compat_button_padding_horizontal_material = 2131165281;

    public static int compat_button_padding_vertical_material = 2131165282;

    public static int compat_control_corner_material = 2131165283;

    public static int compat_notification_large_icon_max_height = 2131165284;

    public static int compat_notification_large_icon_max_width = 2131165285;

    /**
     * The notification_ block starts again at 2131166055 and runs without gaps to 2131166069 at
     * notification_top_pad_large_text. Because of the jump between the two blocks, no fixed offset
     * links them, and code must refer to each ID by its name.
     */
    public static int notification_action_icon_size = 2131166055;

    public static int notification_action_text_size = 2131166056;

    public static int notification_big_circle_margin = 2131166057;

    public static int notification_content_margin_start = 2131166058;

    public static int notification_large_icon_height = 2131166059;

    public static int notification_large_icon_width = 2131166060;

    public static int notification_main_column_padding_top = 2131166061;

    public static int notification_media_narrow_margin = 2131166062;

    public static int notification_right_icon_size = 2131166063;

    public static int notification_right_side_padding_top = 2131166064;

    public static int notification_small_icon_background_padding = 2131166065;

    public static int notification_small_icon_size_as_large = 2131166066;

    public static int notification_subtext_size = 2131166067;

    public static int notification_top_pad = 2131166068;

    public static int notification_top_pad_large_text = 2131166069;

    private R$dimen() {
    }
}
