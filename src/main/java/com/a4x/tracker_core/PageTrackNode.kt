package com.a4x.tracker_core

import android.app.Activity

/**
 * The node of a page. Besides its own values it carries where the user came from: the spm values
 * of the view that opened the page (see [Tracker.putReferrerTrackNode]) as pre_spmB, pre_spmC and
 * pre_spmD. The referrer is copied when the node is built, so the node keeps no activity.
 */
class PageTrackNode private constructor(private val params: LinkedHashMap<String, Any?>) : TrackNode {

    /**
     * Page [spmB], action area [spmC] and the index [spmD] of the page's default spot.
     */
    constructor(spmB: String, spmC: String?, spmD: Int) : this(linkedMapOf<String, Any?>("spmB" to spmB)) {
        spmC?.let { params["spmC"] = it }
        params["spmD"] = spmD
    }

    constructor(activity: Activity, vararg params: Pair<String, Any?>) : this(referrerOf(activity)) {
        this.params.putAll(params)
    }

    override fun fillTrackParams(trackParams: TrackParams) {
        trackParams.putAll(params)
    }

    override fun toString(): String = "PageTrackNode$params"

    private companion object {
        fun referrerOf(activity: Activity): LinkedHashMap<String, Any?> {
            val result = LinkedHashMap<String, Any?>()
            val referrer = activity.intent?.getSerializableExtra(Tracker.EXTRA_REFERRER) as? Map<*, *>
                ?: return result
            for (key in Tracker.SPM_KEYS) {
                referrer[key]?.let { result["pre_$key"] = it }
            }
            return result
        }
    }
}
