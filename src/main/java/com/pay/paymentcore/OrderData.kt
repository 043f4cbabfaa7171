package com.pay.paymentcore

/** The order a payment answer carries (ApiResponse.order). */
typealias OrderData = PayContext
