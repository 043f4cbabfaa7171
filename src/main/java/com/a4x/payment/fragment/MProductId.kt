/*
 * Returns the recommended product's id, or 0 when it is missing.
 */
package com.a4x.payment.fragment

/**
 * 推荐商品的id
 */
fun PaymentFreeFragment.computeProductId(): Int {
    return mRecommendProductData.recommendProduct?.productId ?: 0
}
