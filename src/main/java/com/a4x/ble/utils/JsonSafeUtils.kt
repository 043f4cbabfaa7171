package com.a4x.ble.utils

import com.alibaba.fastjson.JSONObject

/**
 * The safe JSON reads of JsonParseUtils as plain functions taking the object first.
 */
object JsonSafeUtils {
    @JvmStatic
    fun parseJsonSafely(jsonString: String?): JSONObject? =
        jsonString?.let { JsonParseUtils.parseJsonSafely(it) }

    @JvmStatic
    fun getIntSafely(json: JSONObject, key: String, defaultValue: Int = -1): Int =
        with(JsonParseUtils) { json.getIntSafely(key, defaultValue) }

    @JvmStatic
    fun getStringSafely(json: JSONObject, key: String, defaultValue: String = ""): String =
        with(JsonParseUtils) { json.getStringSafely(key, defaultValue) }
}

/** The same reads under the name the bind core uses. */
typealias JsonUtils = JsonSafeUtils
