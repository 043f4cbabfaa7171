/*
 * Posts bind-flow tracking events through Tracker. Each event's data starts with the fields from
 * BindUtil.withBindTrackBase and then takes the caller's pairs, so a pair with the same key
 * replaces the base value. bindTrack posts against a new View built from the application, while
 * the page-view helpers first register a TrackNode carrying spmB and then post PV from the page's
 * own view.
 */
package com.ai.addxbind.devicebind

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.ai.addxbase.contentprovider.MyApp

fun bindTrack(spmType: SpmEventType, vararg params: Pair<String, Any>) {
    val bindTrackData = mutableMapOf<String, Any?>().apply {
        BindUtil.withBindTrackBase(this)
        putAll(mapOf(*params))
    }
    val spmSite = View(MyApp.instance)
    Tracker.postTrack(spmSite, spmType, bindTrackData)
}


fun Activity.bindTrackPV(spmB: String, vararg params: Pair<String, Any?>) {
    Tracker.setPageTrackNode(this, TrackNode("spmB" to spmB, *params))
    this.window.decorView.postBindTrack(SpmEventType.PV)
}

fun Fragment.bindTrackPV(spmB: String, vararg params: Pair<String, Any?>) {
    Tracker.setTrackNode(this, TrackNode("spmB" to spmB, *params))
    // If the fragment has no view, the node is still set but no PV event is posted.
    this.view?.postBindTrack(SpmEventType.PV)
}

private fun View.postBindTrack(spmEventType: SpmEventType, vararg params: Pair<String, Any>) {
    val trackData = mutableMapOf<String, Any?>().apply {
        BindUtil.withBindTrackBase(this)
        putAll(mapOf(*params))
    }
    Tracker.postTrack(this, spmEventType, trackData)
}
