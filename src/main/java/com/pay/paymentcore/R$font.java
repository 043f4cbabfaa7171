/*
 * Resource IDs for the two font resources, both under bebas_neue names.
 */
package com.pay.paymentcore;

public final class R$font {
    public static int bebas_neue = 2131296256;
    public static int bebas_neue_font = 2131296257;

    private R$font() {
    }
}
