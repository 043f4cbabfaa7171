package com.a4x.log.track

import sim.tracking.EventSink

/**
 * Writes each event to the app log and sends it to the SPM tracker.
 */
class TrackSink : EventSink {
    private val log = LogTrackProvider()
    private val spm = SpmTrackProvider()

    override fun track(eventName: String, properties: MutableMap<String, Any>) {
        log.track(eventName, properties)
        spm.track(eventName, properties)
    }
}
