package com.belvovia.common

/**
 * A wrapper class for event tracking.
 */
class EventTracker private constructor() {

    var tracker: Tracker? = null

    fun track(eventKey: String, map: Map<String, Any>? = null) {
        // Events are dropped until a tracker is attached, and a null map is sent as an empty one.
        tracker?.track(eventKey, map ?: mapOf())
    }

    companion object {
        private val sharedInstance: Lazy<EventTracker> = lazy { EventTracker() }
        @get:JvmName("sharedTracker")
        val shared: EventTracker
            get() = sharedInstance.value

        /**
         * The same instance as shared, for callers that ask for it by call.
         */
        fun getShared(): EventTracker = shared
    }
}
