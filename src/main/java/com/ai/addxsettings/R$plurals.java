/*
 * Holds the single static ID for this package's plural-string resource.
 */
package com.ai.addxsettings;

public final class R$plurals {
    public static int mtrl_badge_content_description = 0x7f110000;

    private R$plurals() {
    }
}
