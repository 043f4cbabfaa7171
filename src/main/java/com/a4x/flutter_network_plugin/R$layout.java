/*
 * Holds nine layout resource IDs as static int fields, alphabetical with rising values; the
 * private constructor blocks instantiation from outside.
 */
package com.a4x.flutter_network_plugin;

public final class R$layout {
    public static int custom_dialog = 2131558573;

    public static int ime_base_split_test_activity = 2131558673;

    public static int ime_secondary_split_test_activity = 2131558674;

    /**
     * From notification_action onward, the values cluster between 2131558919 and 2131558933 with
     * gaps, such as the step from 2131558920 to 2131558927.
     */
    public static int notification_action = 2131558919;

    public static int notification_action_tombstone = 2131558920;

    public static int notification_template_custom_big = 2131558927;

    public static int notification_template_icon_group = 2131558928;

    public static int notification_template_part_chronometer = 2131558932;

    public static int notification_template_part_time = 2131558933;

    private R$layout() {
    }
}
