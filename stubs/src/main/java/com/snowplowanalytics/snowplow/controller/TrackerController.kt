// Stand-in for the Snowplow Android tracker v5 (com.snowplowanalytics:snowplow-android-tracker; only v1 is served): a tracker that keeps its events in memory.
package com.snowplowanalytics.snowplow.controller

import com.snowplowanalytics.snowplow.configuration.Configuration
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.SubjectConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.event.Event
import com.snowplowanalytics.snowplow.tracker.LogLevel
import java.util.Collections
import java.util.UUID

/** Events are kept (with the subject's user id) instead of being sent to the collector. */
class TrackerController internal constructor(
    val namespace: String,
    val network: NetworkConfiguration,
    configurations: List<Configuration>
) {
    private val trackerConfig = configurations.filterIsInstance<TrackerConfiguration>().firstOrNull()
    val userId: String? = configurations.filterIsInstance<SubjectConfiguration>().firstOrNull()?.userId

    /** The events tracked, oldest first. */
    val events: MutableList<Event> = Collections.synchronizedList(ArrayList())

    fun track(event: Event): UUID {
        events.add(event)
        val id = UUID.randomUUID()
        if (trackerConfig != null && trackerConfig.logLevel == LogLevel.VERBOSE) {
            trackerConfig.loggerDelegate?.verbose("Tracker", "Event kept ($id) for ${network.endpoint}: ${event.entities}")
        }
        return id
    }
}
