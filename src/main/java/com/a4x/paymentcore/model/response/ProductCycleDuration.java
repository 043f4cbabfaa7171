/*
 * Lists product cycle lengths by month count (1, 6 and 12) and exposes them as a Kotlin
 * EnumEntries list.
 */
package com.a4x.paymentcore.model.response;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * @desc：枚举，不同时长产品数据
 */
public enum ProductCycleDuration {
    Monthly(1),
    HalfYearly(6), // 半年
    Yearly(12);

    /**
     * Built once from values(), so the entries follow declaration order: Monthly, HalfYearly,
     * Yearly.
     */
    private static final EnumEntries<ProductCycleDuration> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private int cycleDuration;

    // 枚举构造函数
    ProductCycleDuration(int value) {
        this.cycleDuration = value;
    }

    public int getCycleDuration() {
        return cycleDuration;
    }

    public void setCycleDuration(int cycleDuration) {
        this.cycleDuration = cycleDuration;
    }

    public static EnumEntries<ProductCycleDuration> getEntries() {
        return $ENTRIES;
    }
}
