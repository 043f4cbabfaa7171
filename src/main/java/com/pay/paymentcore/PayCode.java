/*
 * Two-value payment outcome; getEntries returns an EnumEntries list built once from values().
 */
package com.pay.paymentcore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PayCode {
    Success,
    Failed;

    private static final EnumEntries<PayCode> ENTRIES = EnumEntriesKt.enumEntries(values());

    // 获取所有枚举值
    public static EnumEntries<PayCode> getEntries() {
        return ENTRIES;
    }
}
