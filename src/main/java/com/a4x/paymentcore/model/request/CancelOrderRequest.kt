/*
 * Request body for cancelling an order by id; by default cancelList holds one entry with reason 0
 * and remark cancel_from_chatbot.
 */
package com.a4x.paymentcore.model.request

import com.ai.addx.model.request.BaseEntry

data class CancelOrderRequest(
    var orderId: Int,
    var cancelList: List<MutableMap<String, Any>> = mutableListOf(
        mutableMapOf(
            "cancelReason" to 0,
            "cancelRemark" to "cancel_from_chatbot"
        )
    )
) : BaseEntry()
