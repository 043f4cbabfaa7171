/*
 * Stores byte-array values under byte keys in insertion order; putting an existing key replaces
 * its value, and getString decodes the bytes or returns an empty string when the key is absent.
 */
package app.ble.bean

import java.util.LinkedHashMap

/**
 * Key 类型相同, Value 可能是不同类型, 只能以 byte 数组的形式嵌套存储.
 */
class ByteArrayMap {
    private val entries: MutableMap<Byte, ByteArray> = LinkedHashMap()
    operator fun get(key: Byte): ByteArray? {
        return entries[key]
    }

    fun getString(key: Byte): String {
        return entries[key]?.let { String(it) } ?: ""
    }

    fun put(key: Byte, value: ByteArray) {
        entries[key] = value
    }
}
