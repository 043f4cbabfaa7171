/*
 * Masks or rewrites entries of a parameter map according to configured key rules and value rules,
 * on one daemon background thread, and delivers the outcome on the main looper.
 * processDesensitization queues processAndDispatch on the executor. processAndDispatch reads the
 * global settings, returns the input unchanged when disabled, and otherwise calls processParams,
 * choosing a fallback callback when anything throws. processParams works on a copy of the input
 * and shares a processedKeys set between its two passes, so a key handled by a key rule is never
 * touched by a value rule.
 */
package com.a4x.tracker_desensitization

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belvovia.common.utils.LogUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Default implementation of desensitization processor.
 * Processing runs on a single background thread and results are delivered on the main thread.
 * Uses LogUtils for all logging output.
 */
class DefaultDesensitizationProcessor(
    private val context: Context
) : Desensitizer {

    /**
     * A single worker runs requests one at a time in the order they were submitted. The daemon
     * flag keeps this thread from holding the process open.
     */
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "DesensitizationProcessor-${System.currentTimeMillis()}").apply {
            isDaemon = true
        }
    }

    /**
     * Bound to the main looper, so every callback runs on the main thread whichever thread did the
     * work.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "DefaultDesensitization"

        /** The background task of processDesensitization (run by the merged task class, kind 3). */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun desensitize(
            instance: DefaultDesensitizationProcessor?,
            params: Map<*, *>?,
            callback: DesensitizationCallback?
        ) = processAndDispatch(instance!!, params as Map<String, Any>, callback!!)

        // Helper method to process desensitization and dispatch to main thread
        private fun processAndDispatch(
            instance: DefaultDesensitizationProcessor,
            params: Map<String, Any>,
            callback: DesensitizationCallback
        ) {
            // Exceptions thrown while reading the config or running processParams land in the
            // catch below, which still uses the untouched params.
            try {
                LogUtils.d(TAG, "Starting desensitization processing")

                // When globally disabled, processParams is skipped and the original map goes back
                // through onSuccess.
                if (!ConfigProvider.getConfig(instance.context).globalSettings.enabled) {
                    LogUtils.d(TAG, "Desensitization is disabled, returning original params")
                    instance.mainHandler.post { callback.onSuccess(params) }
                    return
                }

                LogUtils.d(TAG, "Processing desensitization with ${params.size} parameters")
                // processParams returns a new map, so params stays unmodified for the fallback
                // paths.
                val result = instance.processParams(params)

                instance.mainHandler.post { callback.onSuccess(result) }

            } catch (e: Exception) {
                LogUtils.e(TAG, "Error processing desensitization", e)
                // The config is read again on the worker thread, and the posted lambda then
                // chooses the fallback from its fallbackMode.
                val config = ConfigProvider.getConfig(instance.context)
                instance.mainHandler.post {


                    // BLOCK_ON_FAILURE reaches onError with the exception and the original params.
                    // Every other mode is resolved by the inner when.
                    when {
                        config.globalSettings.fallbackMode != FallbackMode.BLOCK_ON_FAILURE -> {
                            when (config.globalSettings.fallbackMode) {
                                FallbackMode.RETURN_ORIGINAL -> {
                                    LogUtils.d(TAG, "Using fallback mode: RETURN_ORIGINAL")
                                    callback.onSuccess(params)
                                }
                                FallbackMode.RETURN_MASKED -> {
                                    LogUtils.d(TAG, "Using fallback mode: RETURN_MASKED")
                                    val maskedParams = params.mapValues { "***MASKED***" }
                                    callback.onSuccess(maskedParams)
                                }
                                FallbackMode.BLOCK_ON_FAILURE -> {
                                    // 此处已经通过上层 when 保证不可能到达
                                }
                            }
                        }

                        else -> callback.onError(e, params)
                    }
                }
            }
        }
    }

    /**
     * Synchronous parameter processing.
     * This method processes parameters using rules provided by ConfigProvider.
     */
    private fun processParams(params: Map<String, Any>): Map<String, Any> {
        // Both rule lists are read once per call. Each list is scanned in order with find, so only
        // the first matching rule applies.
        val keyRules = ConfigProvider.getKeyRules(context)
        val valueRules = ConfigProvider.getValueRules(context)

        LogUtils.d(TAG, "Processing with ${keyRules.size} key rules and ${valueRules.size} value rules")

        LogUtils.d(TAG, "Original param keys: ${params.keys}")
        // Writes go to this copy, leaving the caller's map as it was.
        val result = params.toMutableMap()
        val processedKeys = mutableSetOf<String>()

        // First pass: Process key-based desensitization (highest priority)
        LogUtils.d(TAG, "Processing key-based desensitization")
        // 从配置提供者获取缓存配置
        val staticCacheEnabled = ConfigProvider.getConfig(context).globalSettings.staticCacheEnabled
        // result is written inside the loop, so iteration runs over a list copy of its keys.
        result.keys.toList().forEach { key ->
            if (key in processedKeys) return@forEach

            // 获取匹配的key规则
            val matchingRule = keyRules.find { rule ->
                DesensitizationUtils.isKeyMatched(key, rule)
            }
            if (matchingRule != null) {
                LogUtils.d(TAG, "Key '${key}' matched rule: ${matchingRule.id}")
                val oldValue = result[key]
                val newValue = DesensitizationUtils.processValue(oldValue, matchingRule, staticCacheEnabled)
                // If processValue returns null, the old value stays, yet the key is still marked
                // processed below, so value rules also skip it.
                newValue?.let { result[key] = it }
                processedKeys.add(key)
                LogUtils.d(TAG, "Key '${key}' processed -> '$newValue' (cache: $staticCacheEnabled)")
            }
        }
        LogUtils.d(TAG, "Key-based desensitization completed. Processed ${processedKeys.size} keys")

        // Second pass: Process value-based desensitization for remaining keys
        LogUtils.d(TAG, "Processing value-based desensitization")
        LogUtils.d(TAG, "Skipping keys already processed by key rules: $processedKeys")
        val valueStaticCacheEnabled = ConfigProvider.getConfig(context).globalSettings.staticCacheEnabled

        var valueProcessedCount = 0
        // A snapshot of the pairs after the key pass. Keys already handled there are skipped, so
        // each entry gets at most one rule.
        result.toList().forEach { (key, value) ->
            if (key in processedKeys) {
                LogUtils.d(TAG, "Skipping key '$key' as it was already processed by key rules")
                return@forEach
            }
            val stringValue = value?.toString()
            // Null values and values whose toString is empty are left as they are. Non-string
            // values are matched through their toString form.
            if (stringValue.isNullOrEmpty()) return@forEach

            // 获取匹配的value规则
            val matchingRules = valueRules.find { rule ->
                DesensitizationUtils.isValueMatched(stringValue, rule)
            }
            if (matchingRules != null) {
                LogUtils.d(TAG, "Value for key '${key}' matched rule: ${matchingRules.id}")
                val matchedValue = DesensitizationUtils.processMatchedContent(stringValue, matchingRules, valueStaticCacheEnabled)
                // The stored value is whatever processMatchedContent returns, so a matched
                // non-string value, such as the number 12345, is replaced by that result.
                result[key] = matchedValue
                valueProcessedCount++
                LogUtils.d(TAG, "Value for key '${key}' processed -> '$matchedValue' (cache: $valueStaticCacheEnabled)")
            }
        }
        LogUtils.d(TAG, "Value-based desensitization completed. Processed $valueProcessedCount values")

        LogUtils.d(TAG, "Desensitization completed. Result: $result")
        return result
    }

    /**
     * Checks if desensitization is enabled.
     *
     * @return true if desensitization is enabled
     */
    override fun isEnabled(): Boolean {
        // A failure while reading the config is reported as disabled instead of being thrown.
        return try {
            ConfigProvider.getConfig(context).globalSettings.enabled
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error checking if desensitization is enabled", e)
            false
        }
    }

    /**
     * Asynchronous desensitization processing with callback.
     * Immediately returns and processes data in background thread, then calls back on main thread.
     *
     * @param params The original parameters
     * @param callback Callback for result handling
     */
    override fun processDesensitization(
        params: Map<String, Any>,
        callback: DesensitizationCallback
    ) {
        // Returns at once. The work waits behind any earlier requests on the single worker.
        executor.execute {
            processAndDispatch(this, params, callback)
        }
    }

    /**
     * Shuts down the processor and releases resources.
     */
    override fun shutdown() {
        try {
            // Tasks already queued still run, but the executor refuses new ones, so later
            // processDesensitization calls are rejected by it.
            executor.shutdown()
            LogUtils.d(TAG, "Desensitization processor shutdown")
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error shutting down desensitization processor", e)
        }
    }

}
