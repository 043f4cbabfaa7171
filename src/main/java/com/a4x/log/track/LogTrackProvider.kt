package com.a4x.log.track

import com.belvovia.common.utils.LogUtils
import sim.tracking.EventSink

/**
 * Writes each event to the app log as one line, e.g. "[vipserver_subscription_show] {launch_way=home}".
 */
class LogTrackProvider : EventSink {
    override fun track(eventName: String, properties: MutableMap<String, Any>) {
        LogUtils.i(TAG, "[$eventName] $properties")
    }

    internal companion object {
        const val TAG = "Track"
    }
}
