/*
 * Pairs an experiment key with its variation id and turns both into a two-entry map.
 */
package com.a4x.tracker_snowplow

data class ExperimentModel(
    val key: String,
    val variationId: Int
) {
    fun toMap(): Map<String, Any> {
        return mapOf(
            "key" to key,
            "variationId" to variationId
        )
    }
}
