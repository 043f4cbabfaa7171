/*
 * Implements the Snowplow logger delegate with empty error, debug and verbose methods, so every
 * log message is dropped.
 */
package com.a4x.tracker_snowplow

import com.snowplowanalytics.snowplow.tracker.LoggerDelegate as Logger

class NoOpLogger : Logger {
    override fun error(tag: String, msg: String) {}

    override fun debug(tag: String, msg: String) {}

    override fun verbose(tag: String, msg: String) {}
}
