/*
 * Holds nine string resource IDs as static int fields, alphabetical with rising values; the class
 * cannot be instantiated from outside.
 */
package com.a4x.flutter_network_plugin;

public final class R$string {
    public static int androidx_startup = 2131951914;

    /**
     * The seven call_notification_ IDs are consecutive, 2131952477 to 2131952483.
     */
    public static int call_notification_answer_action = 2131952477;

    public static int call_notification_answer_video_action = 2131952478;

    public static int call_notification_decline_action = 2131952479;

    public static int call_notification_hang_up_action = 2131952480;

    public static int call_notification_incoming_text = 2131952481;

    public static int call_notification_ongoing_text = 2131952482;

    public static int call_notification_screening_text = 2131952483;

    public static int status_bar_notification_info_overflow = 2131955086;

    private R$string() {
    }
}
