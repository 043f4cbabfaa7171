/*
 * Ways to read a packet: manually, up to a trailer, or by length.
 */
package com.ai.addxbind.devicebind.bluetooth.helper;

public enum ReadStrategy {
    Manually,
    AutoReadToTrailer,
    AutoReadByLength
}
