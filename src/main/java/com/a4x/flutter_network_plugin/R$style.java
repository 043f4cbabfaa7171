/*
 * Holds seven style resource IDs as static int fields, alphabetical with rising but
 * non-consecutive values.
 */
package com.a4x.flutter_network_plugin;

public final class R$style {
    /**
     * Notification_Line2 at 2132017663 is two above Notification_Info, although it is the next
     * entry, so IDs cannot be derived by counting entries.
     */
    public static int TextAppearance_Compat_Notification = 2132017660;

    public static int TextAppearance_Compat_Notification_Info = 2132017661;

    public static int TextAppearance_Compat_Notification_Line2 = 2132017663;

    public static int TextAppearance_Compat_Notification_Time = 2132017666;

    public static int TextAppearance_Compat_Notification_Title = 2132017668;

    public static int Widget_Compat_NotificationActionContainer = 2132018036;

    public static int Widget_Compat_NotificationActionText = 2132018037;

    private R$style() {
    }
}
