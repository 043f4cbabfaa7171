package com.a4x.payment

import com.pay.paymentcore.ApiResponse

/**
 * Receives the outcome of a purchase started by GooglePayClient: code 0 is paid and verified, 3010 failed.
 */
interface PayCallback {
    fun onPayFinished(response: ApiResponse<Int>)
}
