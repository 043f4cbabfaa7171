/*
 * Sends the code, optional serial number and force flag to be consumed, then suspends until the
 * request's first emitted response and returns it.
 */
package com.a4x.payment.activity

import com.ai.addx.model.ExchangeCode
import com.ai.addx.model.response.DataBaseResponse
import com.ai.addxnet.ApiClient
import kotlinx.coroutines.CoroutineScope

internal class HandleExchangeCodeResponse(
    val activity: ExchangeActivity,
    val code: String,
    val serialNumber: String?,
    val force: Boolean
) {

    suspend operator fun invoke(scope: CoroutineScope): DataBaseResponse {

        val request =
            ApiClient.getInstance().consumeExchangeCode(ExchangeCode(code, serialNumber, force))
        // Inside with(activity), awaitFirst resolves to the activity's helper.
        return with(activity) { request.awaitFirst() }
    }
}
