/*
 * Masks map and single values for log output by passing each string or number, with its key, to
 * SensitiveDataProcessor.process. maskSensitiveInfo rebuilds a map recursively, and the
 * toDesensitizedString overloads format one value with or without its key. Any other value type
 * passes through unchanged.
 */
package com.a4x.ble.utils.sensitive

/**
 * 目的：处理 Map 中的敏感信息，递归遍历并脱敏
 * 参数：map - 包含数据的 Map 对象
 * 调用：调用 SensitiveDataProcessor 的 process 函数，嵌套 Map 时递归调用自身
 */
@Suppress("UNCHECKED_CAST")
fun maskSensitiveInfo(map: Map<String, Any?>?): Map<String, Any?> {
    // A null map gives an empty mutable map, never null.
    if (map == null) {
        return mutableMapOf()
    }
    return map.entries.associate { entry ->
        val key = entry.key
        // Numbers are turned into text before processing, so masked maps hold strings where
        // numbers were. A collection is mapped one level deep, with each element processed under
        // the parent key, and a list inside a list is kept as is.
        key to when (val value = entry.value) {
            is String -> SensitiveDataProcessor.process(key, value)
            is Number -> SensitiveDataProcessor.process(key, value.toString())
            is Map<*, *> -> maskSensitiveInfo(value as Map<String, Any?>)
            is Collection<*> -> value.map {
                when (it) {
                    is String -> SensitiveDataProcessor.process(key, it)
                    is Number -> SensitiveDataProcessor.process(key, it.toString())
                    is Map<*, *> -> maskSensitiveInfo(it as Map<String, Any?>)
                    else -> it
                }
            }

            else -> value
        }
    }.toMutableMap()
}


/**
 * 目的：转换键值对为脱敏后的字符串表示
 * 参数：
 * - key: 键名
 * - value: 值
 * - isSensitive: 是否对敏感值进行脱敏
 * 调用：调用 SensitiveDataProcessor 的 process 函数和 maskSensitiveInfo
 */
@Suppress("UNCHECKED_CAST")
fun toDesensitizedString(key: String, value: Any?, isSensitive: Boolean = false): String {
    // With isSensitive false, the raw value is printed unmasked.
    if (!isSensitive) {
        return "${key}=${value}"
    }
    val strValue = when (value) {
        null -> "null"
        is String -> {
            // An empty string prints as two quote characters, so "key=" never ends blank.
            if (value.isEmpty()) {
                "\"\""
            } else {
                SensitiveDataProcessor.process(key, value)
            }
        }

        is Number -> SensitiveDataProcessor.process(key, value.toString())
        is Map<*, *> -> maskSensitiveInfo(value as Map<String, Any?>).toString()
        else -> value.toString()
    }
    return "${key}=${strValue}"
}

// 返回值脱敏后的字符串表示（不带键名）
@Suppress("UNCHECKED_CAST")
fun toDesensitizedString(value: Any?, key: String): String {
    // Unlike the keyed overload's map path, collections here are printed through toString without
    // masking their elements.
    return when (value) {
        null -> "null"
        is String -> if (value.isEmpty()) "\"\"" else SensitiveDataProcessor.process(
            key,
            value
        )

        is Map<*, *> -> maskSensitiveInfo(value as Map<String, Any?>).toString()
        is Collection<*> -> value.toString()
        is Number -> SensitiveDataProcessor.process(key, value.toString())
        else -> value.toString()
    }
}
