/*
 * Holds nineteen drawable resource IDs as static int fields, alphabetical with strictly rising
 * values, so no two fields share an ID.
 */
package com.a4x.flutter_network_plugin;

public final class R$drawable {
    /**
     * The six ic_call_ IDs are consecutive, 2131231228 to 2131231233.
     */
    public static int ic_call_answer = 2131231228;

    public static int ic_call_answer_low = 2131231229;

    public static int ic_call_answer_video = 2131231230;

    public static int ic_call_answer_video_low = 2131231231;

    public static int ic_call_decline = 2131231232;

    public static int ic_call_decline_low = 2131231233;

    public static int notification_action_background = 2131231404;

    public static int notification_bg = 2131231405;

    public static int notification_bg_low = 2131231406;

    public static int notification_bg_low_normal = 2131231407;

    public static int notification_bg_low_pressed = 2131231408;

    public static int notification_bg_normal = 2131231409;

    public static int notification_bg_normal_pressed = 2131231410;

    /**
     * The sequence skips from 2131231410 to 2131231412 here, so a field's position in the list
     * cannot be turned into its ID by adding an offset.
     */
    public static int notification_icon_background = 2131231412;

    public static int notification_oversize_large_icon_bg = 2131231413;

    public static int notification_template_icon_bg = 2131231415;

    public static int notification_template_icon_low_bg = 2131231416;

    public static int notification_tile_bg = 2131231417;

    public static int notify_panel_notification_icon_bg = 2131231418;

    private R$drawable() {
    }
}
