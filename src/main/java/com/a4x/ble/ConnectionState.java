/*
 * Lists the three Bluetooth connection states passed to ConnectionListener, each with a fixed int
 * code, along with a cached entries list.
 */
package com.a4x.ble;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectionState {
    CONNECTED,
    DISCONNECTED,
    CONNECTING;

    private static final EnumEntries<ConnectionState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * The codes are 1 for CONNECTED, 2 for DISCONNECTED and 3 for CONNECTING; they do not depend
     * on declaration order, and the default branch cannot be reached for these three constants.
     */
    public final int getValue() {
        switch (this) {
            case CONNECTED:
                return 1;
            case DISCONNECTED:
                return 2;
            case CONNECTING:
                return 3;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static EnumEntries<ConnectionState> getEntries() {
        return $ENTRIES;
    }
}
