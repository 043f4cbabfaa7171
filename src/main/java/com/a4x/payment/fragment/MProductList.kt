/*
 * Returns the recommended product list from recommendProductDO, falling back to an empty list when
 * either is null.
 */
package com.a4x.payment.fragment

import com.ai.addx.model.response.cloudsave.ShouldReminderResponse

/**
 * 推荐套餐列表
 */
fun PaymentFreeFragment.computeProductList(): List<ShouldReminderResponse.RecommendProduct> {
    return mRecommendProductData.recommendProductDO?.recommendProductList ?: emptyList<ShouldReminderResponse.RecommendProduct>()
}
