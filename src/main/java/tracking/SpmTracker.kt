package tracking

import sim.tracking.EventTracker2
import sim.tracking.Tracking

/**
 * The feature event tracker (see [sim.tracking.Tracking]) as the payment code names it.
 */
object SpmTracker {
    object Builder {
        @JvmStatic
        fun with(sink: EventTracker2, category: String): Tracking = Tracking(sink, category)
    }
}
