/*
 * Declares six constants and caches them, in declaration order, as an entries list built once from
 * values() when the class initializes.
 */
package com.a4x.ble.utils.sensitive;

import java.io.Serializable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProcessType implements Serializable {
    MASK,
    EMAIL,
    CLEAN,
    HASH,
    MACADDRESS,
    IP;

    private static final EnumEntries<ProcessType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ProcessType> getEntries() {
        return $ENTRIES;
    }
}
