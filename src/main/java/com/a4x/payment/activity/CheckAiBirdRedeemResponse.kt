/*
 * Builds an AI bird redeem request from the code and suspends until the observable's first
 * emission, which is returned as the device result.
 */
package com.a4x.payment.activity

import com.ai.addx.model.AIBirdRedeemCode
import com.ai.addx.model.RedeemAiBirdDevice
import com.ai.addxnet.ApiClient
import kotlinx.coroutines.CoroutineScope

internal class CheckAiBirdRedeemResponse(val activity:ExchangeActivity,val code:String) {


    suspend operator fun invoke(scope: CoroutineScope): RedeemAiBirdDevice {
        val observable = ApiClient.getInstance().aiBirdDevice(AIBirdRedeemCode(code))
        // The activity's awaitFirst helper is resolved inside with(activity).
        return with(activity) { observable.awaitFirst() }
    }
}
