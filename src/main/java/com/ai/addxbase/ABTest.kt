package com.ai.addxbase

import java.util.concurrent.ConcurrentHashMap

/**
 * The app's feature flags, answered by the FeatureFlagProvider given to initSDK. A flag's first
 * answer is kept until clearABTestResults, so a screen sees the same value for the whole session.
 * Without a provider every flag is off.
 */
class ABTest private constructor() {
    companion object manager {
        private val sInstance: ABTest by lazy { ABTest() }

        @JvmStatic
        fun getInstance(): ABTest = sInstance

        val instance: ABTest
            @JvmName("instanceValue") get() = sInstance
    }

    @Volatile
    private var provider: FeatureFlagProvider? = null
    private val results = ConcurrentHashMap<String, Any>()

    fun initSDK(provider: FeatureFlagProvider) {
        this.provider = provider
    }

    fun clearABTestResults() {
        results.clear()
    }

    /**
     * Whether the flag is on; an unknown flag is off.
     */
    fun isOn(id: String): Boolean {
        val cached = results[id]
        if (cached is Boolean) return cached
        val value = provider?.isOn(id) ?: return false
        results[id] = value
        return value
    }

    /**
     * The flag's string value; "" when unknown.
     */
    fun getString(id: String): String {
        val cached = results[id]
        if (cached is String) return cached
        val value = provider?.getString(id) ?: return ""
        results[id] = value
        return value
    }
}
