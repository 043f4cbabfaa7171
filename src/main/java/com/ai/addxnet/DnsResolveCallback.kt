/*
 * Reports the outcome of an asynchronous OkHttp call for one host by posting a DnsTrackData event,
 * tagged "DNS_RESOLVE_RESULT", on the default RxBus. State 5 is posted when the response is
 * successful, and state 6 when the transport fails or the status is not 2xx.
 */
package com.ai.addxnet

import com.belvovia.common.utils.LogUtils
import com.blankj.rxbus.RxBus

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DnsResolveCallback internal constructor(private val hostName: String) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        LogUtils.e("DnsParser", "Request failed: $e")
        RxBus.getDefault().post(
            DnsTrackData(
                state = 6,
                hostName = hostName
            ), "DNS_RESOLVE_RESULT"
        )
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response on both branches, which releases the connection; the body is
        // never read.
        response.use {
            if (response.isSuccessful) {
                LogUtils.d("DnsParser", "Response: $response")
                RxBus.getDefault().post(
                    DnsTrackData(
                        state = 5,
                        hostName = hostName
                    ), "DNS_RESOLVE_RESULT"
                )
            } else {
                LogUtils.e("DnsParser", "Request failed: ${response.code}")
                RxBus.getDefault().post(
                    DnsTrackData(
                        state = 6,
                        hostName = hostName
                    ), "DNS_RESOLVE_RESULT"
                )
            }
        }
    }
}
