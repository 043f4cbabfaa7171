/*
 * Guide page kinds with their string codes, installGuide 1 and dingdongGuide 2; getEntries exposes
 * a Kotlin EnumEntries list built once from values().
 */
package com.ai.addxbase.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WebGuidePageType {
    installGuide("1"),
    dingdongGuide("2");

    private static final EnumEntries<WebGuidePageType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    WebGuidePageType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static EnumEntries<WebGuidePageType> getEntries() {
        return $ENTRIES;
    }
}
