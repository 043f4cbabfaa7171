package com.ai.addxbase

/**
 * A source of feature flags and experiment values (for example GrowthBook). Each getter returns
 * null when the flag is unknown or has another type.
 */
interface FeatureFlagProvider {
    fun isOn(id: String): Boolean?
    fun getString(id: String): String?
    fun getNumber(id: String): Number?
    fun getList(id: String): List<Any?>?
    fun getMap(id: String): Map<String, Any?>?
}
