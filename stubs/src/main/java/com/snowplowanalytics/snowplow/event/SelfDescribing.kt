// Stand-in for the Snowplow Android tracker v5 (com.snowplowanalytics:snowplow-android-tracker; only v1 is served): a custom event and its entities.
package com.snowplowanalytics.snowplow.event

import com.snowplowanalytics.snowplow.payload.SelfDescribingJson

abstract class Event {
    /** Context entities sent with the event. */
    val entities: MutableList<SelfDescribingJson> = ArrayList()
}

class SelfDescribing(val eventData: SelfDescribingJson) : Event() {
    val schema: String get() = eventData.schema
}
