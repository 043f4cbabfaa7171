/*
 * Holds the single plurals resource id, type byte 0x11, entry index 0.
 */
package com.a4x.a4xlogsdk;

public final class R$plurals {
    public static int mtrl_badge_content_description = 0x7f110000;

    private R$plurals() {
    }
}
