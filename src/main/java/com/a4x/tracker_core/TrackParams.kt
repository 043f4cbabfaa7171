package com.a4x.tracker_core

/**
 * The parameters of one event, filled by the track nodes from the page down to the view; a later
 * put replaces an earlier value under the same key, so the node nearest the view wins.
 */
class TrackParams {

    private val values = LinkedHashMap<String, Any?>()

    /**
     * Returns this, so that puts chain.
     */
    fun put(key: String, value: Any?): TrackParams {
        values[key] = value
        return this
    }

    fun putAll(params: Map<String, Any?>): TrackParams {
        values.putAll(params)
        return this
    }

    operator fun get(key: String): Any? = values[key]

    /**
     * A copy in insertion order; changing it leaves these params unchanged.
     */
    fun toMap(): LinkedHashMap<String, Any?> = LinkedHashMap(values)

    override fun toString(): String = values.toString()
}
