/*
 * Returns the recommended data's slot name, or an empty string when it is null.
 */
package com.a4x.payment.fragment

internal class SoltIdCallback(private val fragment: PaymentFreeFragment) : () -> String {
    override fun invoke(): String {
        return fragment.mRecommendProductData.slotName ?: ""
    }
}
