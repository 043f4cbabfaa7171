/*
 * Returns the recommended data's query id, or the text "null" when it is absent.
 */
package com.a4x.payment.fragment

internal class QueryIdCallback(private val fragment: PaymentFreeFragment) : () -> String {
    override fun invoke(): String {
        return fragment.mRecommendProductData.queryId ?: "null"
    }
}
