package com.a4x.a4xlibrary.utils

import com.a4x.log.track.LogTrackProvider
import com.ai.addxbase.AccountManager
import tracking.SpmTracker

/**
 * Builds and sends the library's analytics events (page shown, requests sent and answered) on the "library"
 * channel; each event carries the user id.
 */
class LibraryTrack private constructor() {
    companion object {
        private val instanceLazy: Lazy<LibraryTrack> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LibraryTrack() }

        fun get(): LibraryTrack = instanceLazy.value
    }

    /** One event: properties are added with [with], then [report] sends it. */
    open class TrackEvent(var eventKey: String) {
        private val properties = hashMapOf<String, Any?>()

        fun with(key: String, value: Any?): TrackEvent {
            properties[key] = value
            return this
        }

        fun report() {
            get().trackEvent(eventKey, properties)
        }
    }

    /** Same as [TrackEvent], under the name that the view model uses. */
    class Builder(eventKey: String) : TrackEvent(eventKey)

    private val tracker = SpmTracker.Builder.with(LogTrackProvider(), "library")

    private fun trackEvent(key: String, properties: HashMap<String, Any?>) {
        tracker.simple()
            .with("property_user_id", AccountManager.getInstance().userId.toString())
            .extras(properties)
            .track(key)
    }
}
