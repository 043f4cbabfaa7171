/*
 * Holds the menu resource ids, type byte 0x0f, with entries 0 to 2 in field order.
 */
package com.a4x.a4xlogsdk;

/**
 * Final with a private constructor, so it is used only through its static fields.
 */
public final class R$menu {
    public static int zs_fragment_help_menu_conversations = 0x7f0f0000;
    public static int zs_view_request_conversations_disabled_menu = 0x7f0f0001;
    public static int zui_message_options_copy_retry_delete = 0x7f0f0002;

    private R$menu() {
    }
}
