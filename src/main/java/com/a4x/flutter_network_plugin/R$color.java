/*
 * Holds eight color resource IDs as static int fields, alphabetical with rising values; the
 * private constructor blocks instantiation from outside.
 */
package com.a4x.flutter_network_plugin;

public final class R$color {
    /**
     * Values need not be consecutive: 2131099676 follows 2131099675, but the next field jumps to
     * 2131099719.
     */
    public static int androidx_core_ripple_material_light = 2131099675;

    public static int androidx_core_secondary_text_default_material_light = 2131099676;

    public static int call_notification_answer_color = 2131099719;

    public static int call_notification_decline_color = 2131099720;

    public static int notification_action_color_filter = 2131100535;

    public static int notification_icon_bg_color = 2131100537;

    public static int ripple_material_light = 2131100585;

    public static int secondary_text_default_material_light = 2131100590;

    private R$color() {
    }
}
