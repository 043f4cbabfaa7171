/*
 * Holds one integer resource ID in a static, non-final int field.
 */
package com.a4x.flutter_network_plugin;

public final class R$integer {
    public static int status_bar_notification_info_maxnum = 2131427404;

    private R$integer() {
    }
}
