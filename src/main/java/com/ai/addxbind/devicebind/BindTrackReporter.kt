/*
 * Forwards each report call to BindTrack by copying every key-value pair into one event builder,
 * then sending it.
 */
package com.ai.addxbind.devicebind

class BindTrackReporter() : TrackReporter {

    override fun report(key: String, values: HashMap<String, Any>) {
        val event = BindTrack.TrackEventBuilder(key)
        for ((k, v) in values) {
            event.with(k, v)
        }
        event.report()
    }

}
