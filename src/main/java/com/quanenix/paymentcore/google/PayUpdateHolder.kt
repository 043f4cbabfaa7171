package com.quanenix.paymentcore.google

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase as dzees_1765941990_00O0oo

internal open class PayUpdateHolder(key: Any) {
    /**
     * Does nothing by default. purchases may be null, so overrides must handle that case.
     */
    open fun onPayUpdate(billingClient: BillingResult, purchases: List<dzees_1765941990_00O0oo>?) {
    }

    var key: Any = key
}
