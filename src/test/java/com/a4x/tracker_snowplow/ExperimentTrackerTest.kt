package com.a4x.tracker_snowplow

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class ExperimentTrackerTest {

    @After
    fun tearDown() {
        ExperimentTracker.clearTrackData()
    }

    @Suppress("UNCHECKED_CAST")
    private fun variations(): Map<Any?, Any?> =
        (ExperimentTracker.getABTrackData()["experiments"] as List<Map<String, Any>>)
            .associate { it["key"] to it["variationId"] }

    @Test
    fun headerResultsAreReadBackAndReplacedByLaterOnes() {
        // What the API's experiment header callback stores: experiment key to variation id.
        ExperimentTracker.merge(mapOf("new_paywall" to 1, "home_banner" to 0))
        assertEquals(mapOf("new_paywall" to 1, "home_banner" to 0), variations())

        // A later header or SDK assignment replaces the variation of the same experiment only.
        ExperimentTracker.merge(mapOf("new_paywall" to 2))
        ExperimentTracker.addABTrackData("free_trial", 3)
        assertEquals(mapOf("new_paywall" to 2, "home_banner" to 0, "free_trial" to 3), variations())

        ExperimentTracker.clearTrackData()
        assertEquals(emptyMap<Any?, Any?>(), variations())
    }
}
