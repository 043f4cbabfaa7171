package com.a4x.ble.utils.sensitive

import java.io.Serializable

/**
 * Masking rules read from assets/sensitive_config.json: a process type per key, and value rules
 * that match by pattern.
 */
data class SensitiveConfig(
    val keyRules: Map<String, ProcessType>? = null,
    val valueRules: List<ValueBasedRule>? = null
) : Serializable

/** How much of a value stays readable when it is masked. */
data class ProcessParams(
    val keepStart: Int = 2,
    val keepEnd: Int = 2,
    val maskChar: String = "*"
) : Serializable
