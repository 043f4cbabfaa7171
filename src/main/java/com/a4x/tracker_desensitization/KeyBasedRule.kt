/*
 * Mutable JSON binding for one key-based rule; fastjson fills it through its no-arg constructor,
 * and any key missing from the JSON keeps its default.
 */
package com.a4x.tracker_desensitization

import com.alibaba.fastjson.annotation.JSONField

class KeyBasedRule {
    @JSONField(name = "exactMatch")
    var exactMatch: Boolean = false

    @JSONField(name = "caseSensitive")
    var caseSensitive: Boolean = false

    @JSONField(name = "id")
    var id: String = ""

    @JSONField(name = "description")
    var description: String = ""

    @JSONField(name = "keyPatterns")
    var keyPatterns: List<String> = emptyList()

    @JSONField(name = "processType")
    var processType: String = ""

    /**
     * A rule with no priority in the JSON gets 1.
     */
    @JSONField(name = "priority")
    var priority: Int = 1

    @JSONField(name = "params")
    var params: Map<String, Any> = emptyMap()
}
