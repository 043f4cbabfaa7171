/*
 * Requests the free VIP grant from the API client and suspends until the possibly null response
 * arrives.
 */
package com.a4x.payment.activity

import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxnet.ApiClient

/**
 * Suspend wrapper around getFreeVip.
 */
internal suspend fun fetchFreeVip(): BaseResponse? {
    val observable = ApiClient.getInstance().getFreeVip(BaseEntry())
    return GlobalSwap.await(observable)
}
