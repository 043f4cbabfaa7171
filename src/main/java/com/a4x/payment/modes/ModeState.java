/*
 * Three display states for a mode entry; getEntries returns an EnumEntries list built once from
 * values().
 */
package com.a4x.payment.modes;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ModeState {
    Loading,
    Normal, Selected;

    private static final EnumEntries<ModeState> ENTRIES = EnumEntriesKt.enumEntries(values());

    // 获取所有枚举值
    public static EnumEntries<ModeState> getEntries() {
        return ENTRIES;
    }
}
