package sim.tracking

/**
 * Named events of one feature (its [category], e.g. "bind"): simple() or page() starts an event,
 * with/extras add its properties and track(key) hands it to the [sink]. Each event also carries
 * its category and whether it is a page event.
 */
open class Tracking(private val sink: EventSink, val category: String) {

    fun simple(): Event = Event(false)

    fun page(): Event = Event(true)

    inner class Event internal constructor(private val page: Boolean) {
        private val properties = LinkedHashMap<String, Any?>()

        /** A repeated key keeps the last value. */
        fun with(key: String, value: Any?): Event {
            properties[key] = value
            return this
        }

        fun extras(extras: Map<String, Any?>?): Event {
            extras?.let { properties.putAll(it) }
            return this
        }

        fun track(eventKey: String) {
            val values = LinkedHashMap<String, Any?>(properties)
            values["event_category"] = category
            values["event_type"] = if (page) "page" else "simple"
            sink.track(eventKey, values)
        }
    }

    object EventBuilder {
        @JvmStatic
        fun with(sink: EventSink, category: String): Tracking = Tracking(sink, category)
    }
}
