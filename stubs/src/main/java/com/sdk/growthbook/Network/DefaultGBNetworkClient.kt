// Stand-in for the GrowthBook Kotlin SDK (io.growthbook.sdk:GrowthBook at the old API the app calls; only later versions are served): fetches with OkHttp.
package com.sdk.growthbook.Network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class DefaultGBNetworkClient : NetworkDispatcher {
    private val client = OkHttpClient()

    /** Fetches on OkHttp's threads; a reply other than 2xx is an error. */
    override fun consumeGETRequest(request: String, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) {
        val call = try {
            client.newCall(Request.Builder().url(request).build())
        } catch (e: IllegalArgumentException) {
            onError(e)
            return
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = onError(e)

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.isSuccessful) onSuccess(it.body?.string() ?: "")
                    else onError(IOException("HTTP ${it.code}"))
                }
            }
        })
    }
}
