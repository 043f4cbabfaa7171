package com.ai.addxbind.devicebind;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Ways a device can be bound. Each constant takes an int code from -1 to 7, but the constructor
 * discards it, so the code cannot be read back. ordinal() is always the code plus one: UNKNOWN is
 * 0 and QR is 1.
 */
public enum BindType {
    UNKNOWN(-1),
    QR(0),
    WIRELESS(1),
    WIRE(2),
    AP_DIRECT(3),
    BLUETOOTH(4),
    SIM4G(5),
    SIM4G_QR(6),
    WIRE_QR(7);

    /**
     * Built once, during static initialization, from values(); getEntries returns this same list
     * on every call.
     */
    private static final EnumEntries<BindType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    // 数值不会被保存
    BindType(int value) {
    }

    public static EnumEntries<BindType> getEntries() {
        return $ENTRIES;
    }
}
