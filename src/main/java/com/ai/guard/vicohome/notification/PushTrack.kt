/*
 * Sends push events through one lazily created Tracker under the "push" category. Each Event
 * gathers key-value extras and sends them with its key when report is called.
 */
package com.ai.guard.vicohome.notification

import com.a4x.log.track.TrackSink
import tracking.Tracking

class PushTrack {

    companion object {
        /**
         * Synchronized lazy init, so threads share one instance.
         */
        private val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PushTrack()
        }
    }

    private val tracker: Tracking.Tracker

    init {
        tracker = Tracking.Tracker.with(TrackSink(), "push")
    }

    class Event(eventKey: String) {

        var eventKey: String = ""

        init {
            this.eventKey = eventKey
        }

        private var extras: HashMap<String, Any?> = HashMap()

        fun report() {
            INSTANCE.tracker.simple().extras(extras).track(eventKey)
        }

        /**
         * Returns the same Event for chaining; a repeated key overwrites its earlier value.
         */
        fun with(key: String, value: Any?): Event {
            extras[key] = value
            return this
        }
    }
}
