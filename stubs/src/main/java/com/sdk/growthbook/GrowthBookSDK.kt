// Stand-in for the GrowthBook Kotlin SDK (io.growthbook.sdk:GrowthBook at the old API the app calls; only later versions are served): features answer their default values.
package com.sdk.growthbook

import com.sdk.growthbook.Network.NetworkDispatcher
import com.sdk.growthbook.model.GBExperiment
import com.sdk.growthbook.model.GBExperimentResult
import com.sdk.growthbook.model.GBFeatureResult
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fetches the feature definitions from {hostURL}/api/features/{apiKey}; each feature answers its
 * "defaultValue". Rules and experiments are not evaluated, so the tracking callback is never called.
 */
class GrowthBookSDK internal constructor(
    private val apiKey: String,
    private val hostURL: String,
    val attributes: HashMap<String, Any>,
    private val trackingCallback: (GBExperiment, GBExperimentResult) -> Unit,
    private val networkDispatcher: NetworkDispatcher,
    private val refreshHandler: ((Boolean, Int, Throwable?) -> Unit)?
) {
    @Volatile
    private var defaults: Map<String, Any?> = emptyMap()

    /** Fetches the features again; the refresh handler hears (success, status, error). */
    fun refreshCache() {
        val url = hostURL.trimEnd('/') + "/api/features/" + apiKey
        networkDispatcher.consumeGETRequest(url, { body ->
            try {
                val features = JSONObject(body).optJSONObject("features") ?: JSONObject()
                val map = HashMap<String, Any?>()
                for (key in features.keys()) {
                    map[key] = plain(features.optJSONObject(key)?.opt("defaultValue"))
                }
                defaults = map
                refreshHandler?.invoke(true, 200, null)
            } catch (e: Exception) {
                refreshHandler?.invoke(false, 200, e)
            }
        }, { error -> refreshHandler?.invoke(false, 0, error) })
    }

    fun feature(id: String): GBFeatureResult {
        val values = defaults
        return if (values.containsKey(id)) GBFeatureResult(values[id], "defaultValue")
        else GBFeatureResult(null, "unknownFeature")
    }

    /** JSON values as Kotlin ones: objects as maps, arrays as lists, null as null. */
    private fun plain(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.opt(it)) }
        is JSONArray -> (0 until value.length()).map { plain(value.opt(it)) }
        else -> value
    }
}

class GBSDKBuilder(
    private val apiKey: String,
    private val hostURL: String,
    private val attributes: HashMap<String, Any>,
    private val trackingCallback: (GBExperiment, GBExperimentResult) -> Unit,
    private val networkDispatcher: NetworkDispatcher
) {
    private var refreshHandler: ((Boolean, Int, Throwable?) -> Unit)? = null

    /** The handler hears (success, HTTP status, error) after each fetch of the features. */
    fun setRefreshHandler(refreshHandler: (isSuccess: Boolean, statusCode: Int, error: Throwable?) -> Unit): GBSDKBuilder {
        this.refreshHandler = refreshHandler
        return this
    }

    fun initialize(): GrowthBookSDK =
        GrowthBookSDK(apiKey, hostURL, attributes, trackingCallback, networkDispatcher, refreshHandler).also { it.refreshCache() }
}
