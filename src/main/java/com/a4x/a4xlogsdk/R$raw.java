/*
 * Holds raw resource ids, type byte 0x12; beep is entry 0 and scan_wifi is entry 0x18.
 */
package com.a4x.a4xlogsdk;

public final class R$raw {
    public static int beep = 0x7f120000;
    public static int scan_wifi = 0x7f120018;

    private R$raw() {
    }
}
