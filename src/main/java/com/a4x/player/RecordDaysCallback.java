package com.a4x.player;

/**
 * Receives the days of the SD card that hold recordings (see Player.dayHasRecord).
 */
public interface RecordDaysCallback extends DataCallback {
}
