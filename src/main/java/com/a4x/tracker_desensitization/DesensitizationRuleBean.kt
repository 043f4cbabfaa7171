/*
 * Mutable fastjson bean for one value-pattern rule, where each property is bound to the JSON key
 * named in its @JSONField. Keys missing from the JSON keep the defaults: empty strings, priority 1
 * and an empty params map.
 */
package com.a4x.tracker_desensitization

import com.alibaba.fastjson.annotation.JSONField

/**
 * Desensitization rule as read from JSON
 */
class DesensitizationRuleBean {
    @JSONField(name = "id")
    var id: String = ""

    @JSONField(name = "description")
    var description: String = ""

    @JSONField(name = "valuePattern")
    var valuePattern: String = ""

    @JSONField(name = "dataType")
    var dataType: String = ""

    @JSONField(name = "processType")
    var processType: String = ""

    @JSONField(name = "priority")
    var priority: Int = 1

    @JSONField(name = "params")
    var params: Map<String, Any> = emptyMap()
}
