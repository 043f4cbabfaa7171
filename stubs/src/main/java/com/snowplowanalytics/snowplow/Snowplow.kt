// Stand-in for the Snowplow Android tracker v5 (com.snowplowanalytics:snowplow-android-tracker; only v1 is served): makes trackers that keep their events.
package com.snowplowanalytics.snowplow

import android.content.Context
import com.snowplowanalytics.snowplow.configuration.Configuration
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.controller.TrackerController

object Snowplow {
    /** Nothing is sent to the network: the tracker keeps its events. */
    @JvmStatic
    fun createTracker(
        context: Context,
        namespace: String,
        network: NetworkConfiguration,
        vararg configurations: Configuration
    ): TrackerController = TrackerController(namespace, network, configurations.toList())
}
