package tracking

import sim.tracking.EventSink

/**
 * The feature event tracker (see [sim.tracking.Tracking]) as the push code names it.
 */
object Tracking {
    class Tracker private constructor(sink: EventSink, category: String) :
        sim.tracking.Tracking(sink, category) {
        companion object {
            @JvmStatic
            fun with(sink: EventSink, category: String): Tracker = Tracker(sink, category)
        }
    }
}
