package com.a4x.tracker_desensitization

import com.alibaba.fastjson.annotation.JSONField

/**
 * Desensitization configuration holding the version, global settings
 * and the rules for filtering sensitive data.
 */
class DesensitizationRuleSet {
    /**
     * Version of the configuration format.
     * Default is "1.0.0".
     */
    @JSONField(name = "version")
    var version: String = "1.0.0"

    /**
     * Global settings applied to all desensitization operations.
     */
    @JSONField(name = "globalSettings")
    var globalSettings: DesensitizationConfig = DesensitizationConfig()

    /**
     * Key-based desensitization rules
     */
    @JSONField(name = "keyBasedRules")
    var keyBasedRules: List<KeyBasedRule> = emptyList()

    /**
     * Value-based desensitization rules
     */
    @JSONField(name = "valueBasedRules")
    var valueBasedRules: List<DesensitizationRuleBean> = emptyList()
}
