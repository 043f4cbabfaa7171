/*
 * Returns the recommended data's rotationChartList, or the fragment's pageNames when that list is
 * null.
 */
package com.a4x.payment.fragment

internal class RotationChartListCallback(private val fragment: PaymentFreeFragment) : () -> List<String> {
    override fun invoke(): List<String> = fragment.mRecommendProductData.rotationChartList ?: fragment.pageNames
}
