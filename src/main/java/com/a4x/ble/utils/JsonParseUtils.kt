/*
 * Reads typed values from fastjson objects and parses JSON text without letting exceptions escape:
 * each function wraps one step in try/catch, logs a failure under "JsonParseUtil" and returns a
 * fallback. The readers are extensions declared inside an object, so callers import them or work
 * inside JsonParseUtils. A non-null result of parseJsonSafely is their usual receiver.
 */
package com.a4x.ble.utils

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * Utility class for safely parsing JSON data.
 */
object JsonParseUtils {
    // Extension function to safely get String value
    fun JSONObject.getStringSafely(key: String, defaultValue: String = ""): String {
        // A missing key or a null value gives defaultValue; anything else comes back through
        // toString, so the number 5 yields "5".
        return try {
            get(key)?.toString() ?: defaultValue
        } catch (e: Exception) {
            Log.e("JsonParseUtil", "Failed to get String value for key: $key", e)
            defaultValue
        }
    }

    // Extension function to safely get Int value
    fun JSONObject.getIntSafely(key: String, defaultValue: Int = -1): Int {
        return try {
            get(key) as? Int ?: defaultValue
        } catch (e: Exception) {
            Log.e("JsonParseUtil", "Failed to get Int value for key: $key", e)
            defaultValue
        }
    }

    // Extension function to safely get Boolean value
    fun JSONObject.getBooleanSafely(key: String, defaultValue: Boolean = false): Boolean {
        return try {
            get(key) as? Boolean ?: defaultValue
        } catch (e: Exception) {
            Log.e("JsonParseUtil", "Failed to get Boolean value for key: $key", e)
            defaultValue
        }
    }

    // Extension function to safely get Double value
    fun JSONObject.getDoubleSafely(key: String, defaultValue: Double = 0.0): Double {
        return try {
            // Unlike the Int and Boolean readers, this one converts: any Number is widened and a
            // string such as "2.5" is parsed, while anything else gives defaultValue.
            when (val value = get(key)) {
                is Number -> value.toDouble()
                is String -> value.toDoubleOrNull() ?: defaultValue
                else -> defaultValue
            }
        } catch (e: Exception) {
            Log.e("JsonParseUtil", "Failed to get Double value for key: $key", e)
            defaultValue
        }
    }

    // Extension function to safely get JSONArray
    fun JSONObject.getJSONArraySafely(key: String): JSONArray? {
        return try {
            getJSONArray(key)
        } catch (e: Exception) {
            Log.e("JsonParseUtil", "Failed to get JSONArray value for key: $key", e)
            null
        }
    }

    // Extension function to safely get JSONObject
    fun JSONObject.getJSONObjectSafely(key: String): JSONObject? {
        return try {
            getJSONObject(key)
        } catch (e: Exception) {
            Log.e("JsonParseUtil", "Failed to get JSONObject value for key: $key", e)
            null
        }
    }

    /**
     * 安全解析JSON字符串
     */
    fun parseJsonSafely(jsonString: String, onError: ((Exception) -> Unit)? = null): JSONObject? {
        return try {
            // A failure is logged before onError runs, and null is returned either way.
            JSON.parseObject(jsonString)
        } catch (e: Exception) {
            Log.e("JsonParseUtil", "Failed to parse JSON response", e)
            onError?.invoke(e)
            null
        }
    }
}
