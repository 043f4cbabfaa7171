/*
 * Mutable holder for one string, set and read through its public field.
 */
package com.a4x.player;

public final class TextHolder {
    public String value;
}
