package com.quanenix.paymentcore.google

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

internal open class PayUpdateHolder(key: Any) {
    /**
     * Does nothing by default. purchases may be null, so overrides must handle that case.
     */
    open fun onPayUpdate(billingClient: BillingResult, purchases: List<Purchase>?) {
    }

    var key: Any = key
}
