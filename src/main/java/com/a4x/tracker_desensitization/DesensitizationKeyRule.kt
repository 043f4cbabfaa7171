/*
 * Holds one immutable key-based desensitization rule and builds it from a KeyBasedRule by copying
 * each field.
 */
package com.a4x.tracker_desensitization

/**
 * Data class for key-based desensitization rules
 */
data class DesensitizationKeyRule(
    val id: String,
    val keyPatterns: List<String>,
    val exactMatch: Boolean,
    val caseSensitive: Boolean,
    val processType: ProcessType,
    val priority: Int,
    val params: Map<String, Any>
) {
    companion object {
        /**
         * Only processType is converted, from its string form into a ProcessType via
         * ProcessType.fromString; all other fields are assigned as they are.
         */
        fun fromKeyBasedRule(rule: KeyBasedRule): DesensitizationKeyRule {
            return DesensitizationKeyRule(
                id = rule.id,
                keyPatterns = rule.keyPatterns,
                exactMatch = rule.exactMatch,
                caseSensitive = rule.caseSensitive,
                processType = ProcessType.fromString(rule.processType),
                priority = rule.priority,
                params = rule.params
            )
        }
    }
}
