package com.a4x.ble.utils.sensitive

import java.security.MessageDigest

/**
 * Masks one value for logging. A rule for the key wins, then the value rules by priority (highest
 * first); a value that no rule names is masked with the default ends kept.
 */
object SensitiveDataProcessor {

    fun process(key: String, value: String): String {
        val config = SensitiveConfigLoader.getConfig()
        config?.keyRules?.get(key)?.let { return apply(it, value, null) }
        val rule = config?.valueRules
            ?.sortedByDescending { it.priority }
            ?.firstOrNull { runCatching { Regex(it.valuePattern).matches(value) }.getOrDefault(false) }
        return if (rule != null) apply(rule.processType, value, rule.params) else apply(ProcessType.MASK, value, null)
    }

    private fun apply(type: ProcessType, value: String, params: ProcessParams?): String = when (type) {
        ProcessType.MASK -> mask(value, params ?: ProcessParams())
        ProcessType.EMAIL -> {
            // The local part is masked, the domain stays: "ab***@mail.com".
            val at = value.indexOf('@')
            if (at <= 0) mask(value, ProcessParams()) else mask(value.substring(0, at), ProcessParams(2, 0)) + value.substring(at)
        }
        ProcessType.CLEAN -> ""
        ProcessType.HASH -> MessageDigest.getInstance("SHA-256").digest(value.toByteArray())
            .joinToString("") { "%02x".format(it) }.take(16)
        // The vendor part (first three bytes) stays, the device part is hidden: "AA:BB:CC:**:**:**".
        ProcessType.MACADDRESS -> value.split(':', '-').mapIndexed { i, p -> if (i < 3) p else "**" }.joinToString(":")
        // The network part stays: "192.168.*.*".
        ProcessType.IP -> value.split('.').mapIndexed { i, p -> if (i < 2) p else "*" }.joinToString(".")
    }

    private fun mask(value: String, params: ProcessParams): String {
        if (value.length <= params.keepStart + params.keepEnd) return params.maskChar.repeat(value.length)
        return value.take(params.keepStart) +
            params.maskChar.repeat(value.length - params.keepStart - params.keepEnd) +
            value.takeLast(params.keepEnd)
    }
}
