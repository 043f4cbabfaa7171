// Stand-in for the Snowplow Android tracker v5 (com.snowplowanalytics:snowplow-android-tracker; only v1 is served): where the tracker logs.
package com.snowplowanalytics.snowplow.tracker

interface LoggerDelegate {
    fun error(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun verbose(tag: String, msg: String)
}
