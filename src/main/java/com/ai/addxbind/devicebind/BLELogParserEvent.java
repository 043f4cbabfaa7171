/*
 * Events a BLE log parser reports: a complete JSON payload has been parsed, or more bytes must
 * arrive before one can be.
 */
package com.ai.addxbind.devicebind;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BLELogParserEvent {

    /**
     * 解析到json数据
     */
    JSON_PARSED,

    /**
     * 需要更多数据才能解析
     */
    NEED_MORE_DATA;

    private static final EnumEntries<BLELogParserEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BLELogParserEvent> getEntries() {
        return $ENTRIES;
    }
}
