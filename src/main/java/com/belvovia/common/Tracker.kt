package com.belvovia.common

/**
 * Receives the events that EventTracker passes on.
 */
interface Tracker {
    fun track(eventKey: String, map: Map<String, Any>)
}

/**
 * A Tracker supplied by the app, e.g. one that forwards events raised on the Flutter side.
 */
interface TrackerCallback : Tracker
