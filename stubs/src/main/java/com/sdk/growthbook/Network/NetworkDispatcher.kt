// Stand-in for the GrowthBook Kotlin SDK (io.growthbook.sdk:GrowthBook at the old API the app calls; only later versions are served): how features are fetched.
package com.sdk.growthbook.Network

interface NetworkDispatcher {
    fun consumeGETRequest(request: String, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit)
}
