/*
 * Returns the yearly recommended product list from recommendProductDO, or an empty list when
 * either is null.
 */
package com.a4x.payment.fragment

import com.ai.addx.model.response.cloudsave.ShouldReminderResponse

/**
 * 年度套餐列表
 */
fun PaymentFreeFragment.computeYearProductList(): List<ShouldReminderResponse.RecommendProduct> {
    return mRecommendProductData.recommendProductDO?.recommendProductYearList ?: emptyList<ShouldReminderResponse.RecommendProduct>()
}
