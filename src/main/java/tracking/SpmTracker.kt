package tracking

import sim.tracking.EventSink
import sim.tracking.Tracking

/**
 * The feature event tracker (see [sim.tracking.Tracking]) as the payment code names it.
 */
object SpmTracker {
    object Builder {
        @JvmStatic
        fun with(sink: EventSink, category: String): Tracking = Tracking(sink, category)
    }
}
