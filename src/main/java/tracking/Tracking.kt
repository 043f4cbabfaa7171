package tracking

import sim.tracking.EventTracker2

/**
 * The feature event tracker (see [sim.tracking.Tracking]) as the push code names it.
 */
object Tracking {
    class Tracker private constructor(sink: EventTracker2, category: String) :
        sim.tracking.Tracking(sink, category) {
        companion object {
            @JvmStatic
            fun with(sink: EventTracker2, category: String): Tracker = Tracker(sink, category)
        }
    }
}
