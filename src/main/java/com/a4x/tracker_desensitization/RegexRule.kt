/*
 * Holds one value-based rule in runtime form: the regex pattern, data type, parsed ProcessType,
 * priority and free-form params. The Factory companion builds it from the JSON-bound
 * ValueBasedRule.
 */
package com.a4x.tracker_desensitization

/**
 * Value-based desensitization rule.
 */
data class RegexRule(
    val id: String,
    val valuePattern: String,
    val dataType: String,
    val processType: ProcessType,
    val priority: Int,
    val params: Map<String, Any>
) {
    /**
     * Prints the class as DesensitizationValueRule instead of RegexRule.
     */
    override fun toString(): String =
        "DesensitizationValueRule(id=$id, valuePattern=$valuePattern, dataType=$dataType, processType=$processType, priority=$priority, params=$params)"

    companion object Factory {
        /**
         * Copies every field as-is except processType, which is turned from its JSON string into a
         * ProcessType through ProcessType.fromString.
         */
        fun fromValueBasedRule(rule: DesensitizationRuleBean): RegexRule{
            return RegexRule(
                id= rule.id,
                valuePattern= rule.valuePattern,
                dataType= rule.dataType,
                processType = ProcessType.fromString(rule.processType),
                priority= rule.priority,
                params = rule.params
            )
        }
    }
}
