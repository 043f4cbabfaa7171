package com.a4x.log.track

import com.a4x.tracker_core.Tracker
import sim.tracking.EventSink

/**
 * Sends each event to the SPM tracker as a self event.
 */
class SpmTrackProvider : EventSink {
    override fun track(eventName: String, properties: MutableMap<String, Any>) {
        Tracker.postSelfEventTrack(eventName, properties)
    }
}
