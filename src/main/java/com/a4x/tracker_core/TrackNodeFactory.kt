package com.a4x.tracker_core

import android.app.Activity

/**
 * Builds the track nodes that screens attach to their pages, containers and views.
 */
object TrackNodeFactory {

    /**
     * A node that puts the given pairs, e.g. TrackNode("spmC" to "bottom_area").
     */
    @JvmStatic
    fun TrackNode(vararg params: Pair<String, Any?>): TrackNode = MapTrackNode(linkedMapOf(*params))

    /**
     * A page node of [activity]: the pairs plus the referrer that opened the page.
     */
    @JvmStatic
    fun PageTrackNode(activity: Activity, vararg params: Pair<String, Any?>): PageTrackNode =
        com.a4x.tracker_core.PageTrackNode(activity, *params)
}

/**
 * Same as [TrackNodeFactory.TrackNode].
 */
fun TrackNode(vararg params: Pair<String, Any?>): TrackNode = TrackNodeFactory.TrackNode(*params)

/**
 * Puts a fixed set of key/value pairs.
 */
internal class MapTrackNode(private val params: LinkedHashMap<String, Any?>) : TrackNode {
    override fun fillTrackParams(trackParams: TrackParams) {
        trackParams.putAll(params)
    }

    override fun toString(): String = "TrackNode$params"
}
