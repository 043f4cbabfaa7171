package com.a4x.abtest_growthbook

import android.content.Context
import com.alibaba.fastjson.JSON
import com.belvovia.common.utils.Utils

/**
 * Keeps the GrowthBook attributes (user, app and bucket tags) across starts, as one JSON object
 * in the "abtest" preferences.
 */
class ABTestSharePreferencesManager private constructor(context: Context) {

    private val preferences = context.getSharedPreferences("abtest", Context.MODE_PRIVATE)

    /**
     * Empty when nothing was saved or the saved text is not a JSON object.
     */
    fun getAttributes(): HashMap<String, Any> {
        val text = preferences.getString(KEY_ATTRIBUTES, null) ?: return HashMap()
        return try {
            HashMap(JSON.parseObject(text) ?: emptyMap<String, Any>())
        } catch (e: Exception) {
            HashMap()
        }
    }

    /**
     * Replaces the saved attributes with [attributes].
     */
    fun saveAllAttribute(attributes: Map<String, Any>) {
        preferences.edit().putString(KEY_ATTRIBUTES, JSON.toJSONString(attributes)).apply()
    }

    companion object {
        private const val KEY_ATTRIBUTES = "attributes"

        val sInstance: ABTestSharePreferencesManager by lazy { ABTestSharePreferencesManager(Utils.getApp()) }
    }
}
