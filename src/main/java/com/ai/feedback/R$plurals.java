/*
 * Holds one named int identifier in a mutable static field; not instantiable.
 */
package com.ai.feedback;

public final class R$plurals {
    public static int mtrl_badge_content_description = 0x7f110000;

    private R$plurals() {
    }
}
