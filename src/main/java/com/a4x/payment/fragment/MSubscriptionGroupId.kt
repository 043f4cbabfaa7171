/*
 * Returns the recommended product's subscription group id, or an empty string when missing.
 */
package com.a4x.payment.fragment

fun PaymentFreeFragment.computeSubscriptionGroupId(): String {
    return mRecommendProductData.recommendProduct?.subscriptionGroupId ?: ""
}
