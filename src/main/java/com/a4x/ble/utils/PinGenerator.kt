package com.a4x.ble.utils

import java.util.zip.CRC32

/**
 * Derives the six-digit pin code that the camera expects in the getBleToken request from its
 * user SN, so both sides compute the same code without sending it beforehand.
 */
object PinGenerator {
    @JvmStatic
    fun generatePincode(userSn: String?): Int {
        val crc = CRC32()
        crc.update((userSn ?: "").toByteArray(Charsets.UTF_8))
        return (crc.value % 1_000_000L).toInt()
    }
}
