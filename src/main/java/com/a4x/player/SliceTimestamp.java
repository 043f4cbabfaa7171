/*
 * Holds a single timestamp value as a public long.
 */
package com.a4x.player;

public final class SliceTimestamp {
    public long timestamp;
}
