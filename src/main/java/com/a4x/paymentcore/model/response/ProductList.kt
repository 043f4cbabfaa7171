/*
 * Serializable product entry that is filled in two steps: copy builds one from a recommended
 * product, taking only its id, device count and subscription group, and updatePrice later writes
 * currency, display price and micro price from a GoogleProduct. Other fields keep their defaults
 * unless set elsewhere.
 */
package com.a4x.paymentcore.model.response

import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.pay.paymentcore.GoogleProduct
import java.io.Serializable

class ProductList : Serializable {

    var subscriptionGroupId: String? = ""
    var currency: String? = ""
    var currentPrice: String? = ""
    var dayLookBack: Int? = null
    var deviceNum: Int? = null
    var localBillingCycleDuration: Int? = null
    var localBillingCycleType: Int? = 0
    var maxDeviceNum: Int? = null
    var productId: Int? = null
    var productName: String? = ""
    var savePercentOfMontly: Int? = 0
    var showInTier: Boolean? = null
    var tierId: Int? = null
    var tierLevel: String? = ""
    var priceMicro: Long? = 0

    companion object {
        fun copy(it: ShouldReminderResponse.RecommendProduct): ProductList {
            val productList = ProductList()
            productList.productId = it.productId
            // deviceNum takes the recommended product's maxDeviceNum; this object's own
            // maxDeviceNum stays null.
            productList.deviceNum = it.maxDeviceNum
            productList.subscriptionGroupId = it.subscriptionGroupId
            return productList
        }
    }

    fun updatePrice(googleProduct: GoogleProduct) {
        currency = googleProduct.unit
        currentPrice = googleProduct.price
        priceMicro = googleProduct.priceMicro
    }
}
