package com.a4x.ble.utils

import android.bluetooth.le.ScanResult

/**
 * Reads the manufacturer data (AD type 0xFF) of a BLE advertisement, where the camera puts its
 * prefix ("XX"/"AX"), version, reset flag, state bytes and user SN.
 */
object BleParseUtil {

    /** The manufacturer data decoded as text, or null when the advertisement has none. */
    @JvmStatic
    fun parse(result: ScanResult?): String? = manufacturerData(result)?.decodeToString()

    /** The manufacturer data as upper-case hex, two characters a byte, or null when absent. */
    @JvmStatic
    fun parseToHexString(result: ScanResult?): String? =
        manufacturerData(result)?.joinToString("") { "%02X".format(it) }

    /** Decodes pairs of hex digits to characters; stops at a zero byte or a bad pair. */
    @JvmStatic
    fun hexStringToAscii(hex: String): String {
        val sb = StringBuilder()
        var i = 0
        while (i + 1 < hex.length) {
            val b = hex.substring(i, i + 2).toIntOrNull(16) ?: break
            if (b == 0) break
            sb.append(b.toChar())
            i += 2
        }
        return sb.toString()
    }

    /** Walks the raw advertisement records ([len][type][data]) and keeps the last 0xFF record. */
    private fun manufacturerData(result: ScanResult?): ByteArray? {
        val bytes = result?.scanRecord?.bytes ?: return null
        var found: ByteArray? = null
        var index = 0
        while (index + 1 < bytes.size) {
            val length = bytes[index].toInt() and 0xFF
            if (length == 0 || index + length >= bytes.size) break
            val type = bytes[index + 1].toInt() and 0xFF
            if (type == 0xFF) found = bytes.copyOfRange(index + 2, index + 1 + length)
            index += length + 1
        }
        return found
    }
}
