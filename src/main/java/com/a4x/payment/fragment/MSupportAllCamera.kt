/*
 * Returns whether the recommended product supports all cameras, defaulting to true when missing.
 */
package com.a4x.payment.fragment

//权益-相机
fun PaymentFreeFragment.computeSupportAllCamera(): Boolean {
    return mRecommendProductData.recommendProduct?.supportAllCamera() ?: true
}
