// Stand-in for the Snowplow Android tracker v5 (com.snowplowanalytics:snowplow-android-tracker; only v1 is served): how events would be sent.
package com.snowplowanalytics.snowplow.network

enum class HttpMethod { GET, POST }
