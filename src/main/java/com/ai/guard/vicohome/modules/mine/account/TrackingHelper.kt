/*
 * Sends analytics events along two paths, chosen by which spm levels are given. With neither spmC
 * nor spmD, it posts a page view straight to Tracker. Otherwise it builds spm pairs and sends a
 * click or an exposure through GlobalSwap. trackCustom posts a named custom event.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.view.View
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp

object TrackingHelper {
    /** The same object, under the name that the Java screens use. */
    @JvmField
    val instance: TrackingHelper = this

    fun trackBase(
        isClick: Boolean = false,
        spmB: String,
        spmC: String?,
        spmD: String?,
        params: MutableMap<String, Any>?
    ) {
        LogUtils.d(
            "Tracker",
            "trackBase isClick:$isClick, spmB:$spmB, spmC:$spmC, spmD:$spmD, params:$params"
        )
        // Empty strings count as absent here, but the pair building below checks only for null. So
        // spmC "" with spmD "x" takes the second path and sends both keys.
        if (spmC.isNullOrEmpty() && spmD.isNullOrEmpty()) {
            // A new View on the application context is passed to postTrack and is not attached to
            // any screen.
            val view = View(MyApp.getInstance())
            // A non-null params map is changed in place, so the caller's own map gains the spmB
            // key.
            val map = params ?: mutableMapOf()
            map["spmB"] = spmB
            Tracker.postTrack(view, SpmEventType.PV, map)
        } else {
            var pairs = arrayOf("spmB" to spmB)
            if (spmC != null) {
                pairs += "spmC" to spmC
            }
            if (spmD != null) {
                pairs += "spmD" to spmD
            }
            LogUtils.d("Tracker", "trackBase result:${pairs.toMap()}")
            // isClick defaults to false, so calls that omit it send an exposure.
            if (isClick) {
                GlobalSwap.clkFullTrack(*pairs, extra = params as MutableMap<String, Any?>?)
            } else {
                GlobalSwap.expFullTrack(*pairs, extra = params as MutableMap<String, Any?>?)
            }
        }
    }

    fun trackCustom(key: String, params: Map<String, Any>?) {
        // params is copied into a new HashMap, and null becomes an empty map.
        Tracker.postSelfEventTrack(
            key,
            HashMap(params ?: mapOf<String, Any>())
        )
    }
}
