// Stand-in for the GrowthBook Kotlin SDK (io.growthbook.sdk:GrowthBook at the old API the app calls; only later versions are served): experiment and feature results.
package com.sdk.growthbook.model

/** An experiment that a feature rule runs. */
class GBExperiment(val key: String, val variations: List<Any?> = emptyList())

/** Which variation of an experiment the user got. */
class GBExperimentResult(val inExperiment: Boolean, val variationId: Int, val value: Any?)

/** A feature's value and where it came from ("defaultValue" or "unknownFeature"). */
class GBFeatureResult(val value: Any?, val source: String) {
    val on: Boolean get() = value != null && value != false && value != 0 && value != ""
    val off: Boolean get() = !on
}
