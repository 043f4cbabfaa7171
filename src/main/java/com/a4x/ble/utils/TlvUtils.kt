/*
 * Builds and parses tag-length-value byte records and scrambles bytes with a repeating XOR key.
 * One layout has a one-byte length and the other a two-byte big-endian length, so each encoder
 * must be paired with its own decoder. Decoders collect records into a ByteArrayMap keyed by tag.
 */
package com.a4x.ble.utils

import app.ble.bean.ByteArrayMap
import kotlin.experimental.xor

/**
 * TLV编解码类
 */
object TlvUtils {

    // XOR加解密
    fun decryptXOR(data: ByteArray, key: String): ByteArray {
        // XOR undoes itself, so decrypting is the same operation with the same key.
        return encryptXOR(data, key)
    }

    // XOR加解密
    fun encryptXOR(data: ByteArray, key: String): ByteArray {
        val keyBytes = key.toByteArray()
        // The key repeats over the data: with a 3-byte key, data bytes 0 to 4 use key bytes 0, 1,
        // 2, 0, 1.
        return ByteArray(data.size) { i ->
            data[i].xor(keyBytes[i % keyBytes.size])
        }
    }

    /**
     * TLV 编解码（[Tag.1][Len.1][...]）
     */
    fun encodeTLVData(entries: ArrayList<Pair<Byte, ByteArray>>): ByteArray {
        val encodedData = ArrayList<Byte>()
        for ((key, value) in entries) {
            encodedData.add(key)
            // The length fits in one byte, so a value must be at most 255 bytes for decodeTLVData
            // to read it back.
            encodedData.add(value.size.toByte())
            encodedData.addAll(value.toList())
        }
        return encodedData.toByteArray()
    }

    fun decodeTLVData(tlvData: ByteArray): ByteArrayMap {
        val params = ByteArrayMap()
        var index = 0
        while (index < tlvData.size) {
            val key = tlvData[index]
            // The length is read unsigned (0 to 255): input 01 02 AA BB gives tag 1 with value AA
            // BB, and index moves to 4.
            val length = tlvData[index + 1].toUByte().toInt()
            val value = tlvData.copyOfRange(index + 2, index + 2 + length)
            params.put(key, value)
            index += 2 + length
        }
        return params
    }

    /**
     * Big Endian TLV 解编码（[Tag.1][Len.2][...]）
     */
    fun encodeTLVData2(entries: ArrayList<Pair<Byte, ByteArray>>): ByteArray {
        val encodedData = ArrayList<Byte>()
        for ((key, value) in entries) {
            // The high byte comes first, so a 300-byte value gets the length bytes 01 2C.
            val lengthBytes = byteArrayOf((value.size shr 8).toByte(), (value.size and 0xFF).toByte())
            encodedData.add(key)
            encodedData.addAll(lengthBytes.toList())
            encodedData.addAll(value.toList())
        }
        return encodedData.toByteArray()
    }

    fun decodeTLVData2(tlvData: ByteArray): ByteArrayMap {
        val params = ByteArrayMap()
        var index = 0
        while (index < tlvData.size) {
            val key = tlvData[index]
            val length =
                tlvData[index + 1].toUByte().toInt().shl(8) or tlvData[index + 2].toUByte()
                    .toInt()
            val value = tlvData.copyOfRange(index + 3, index + 3 + length)
            params.put(key, value)
            index += 3 + length
        }
        return params
    }

    /**
     * Produces two uppercase hex digits per byte with no separator, so the bytes 0A FF give
     * "0AFF". The argument form below is renamed on the JVM, since it would otherwise clash with
     * this extension's signature.
     */
    fun ByteArray.toHexString(): String = joinToString("") { "%02X".format(it) }

    /** The same hex form, for callers that pass the bytes in. */
    @JvmName("hexString")
    fun toHexString(data: ByteArray): String = data.toHexString()
}
