// Stand-in for the Snowplow Android tracker v5 (com.snowplowanalytics:snowplow-android-tracker; only v1 is served): the configuration classes.
package com.snowplowanalytics.snowplow.configuration

import com.snowplowanalytics.snowplow.network.HttpMethod
import com.snowplowanalytics.snowplow.tracker.LogLevel
import com.snowplowanalytics.snowplow.tracker.LoggerDelegate
import com.snowplowanalytics.snowplow.util.TimeMeasure

interface Configuration

/**
 * The endpoint is kept as given, unlike the library, which adds an https scheme when the URL has
 * none.
 */
class NetworkConfiguration(val endpoint: String, val method: HttpMethod = HttpMethod.POST) : Configuration

/**
 * Only the user id is kept, unlike the library's, which also takes IP address, language and more.
 */
class SubjectConfiguration : Configuration {
    var userId: String? = null
        private set

    fun userId(userId: String?): SubjectConfiguration = apply { this.userId = userId }
}

class SessionConfiguration(val foregroundTimeout: TimeMeasure, val backgroundTimeout: TimeMeasure) : Configuration

/** The automatic tracking switches are kept; nothing is tracked automatically by this stand-in. */
class TrackerConfiguration(val appId: String) : Configuration {
    var base64encoding = true
    var sessionContext = true
    var platformContext = true
    var applicationContext = true
    var installAutotracking = true
    var screenContext = true
    var screenViewAutotracking = true
    var lifecycleAutotracking = true
    var userAnonymisation = false
    var exceptionAutotracking = true
    var loggerDelegate: LoggerDelegate? = null
    var logLevel = LogLevel.OFF

    fun base64encoding(value: Boolean) = apply { base64encoding = value }
    fun sessionContext(value: Boolean) = apply { sessionContext = value }
    fun platformContext(value: Boolean) = apply { platformContext = value }
    fun applicationContext(value: Boolean) = apply { applicationContext = value }
    fun installAutotracking(value: Boolean) = apply { installAutotracking = value }
    fun screenContext(value: Boolean) = apply { screenContext = value }
    fun screenViewAutotracking(value: Boolean) = apply { screenViewAutotracking = value }
    fun lifecycleAutotracking(value: Boolean) = apply { lifecycleAutotracking = value }
    fun userAnonymisation(value: Boolean) = apply { userAnonymisation = value }
    fun exceptionAutotracking(value: Boolean) = apply { exceptionAutotracking = value }
    fun loggerDelegate(value: LoggerDelegate?) = apply { loggerDelegate = value }
    fun logLevel(value: LogLevel) = apply { logLevel = value }
}
