/*
 * Describes one purchasable item for a payment type, built only through the ProductFactory
 * companion. Google subscriptions fall back to basePlanId as id when no id is given. The Alipay
 * and WeChat setters refuse products of other types.
 */
package com.pay.paymentcore

class PayProduct private constructor() {
    var payType: PayType? = null
    var isSub: Boolean = false//是否是订阅
    var id = "" //对于订阅，这个是subscribeId
    var basePlanId = "" //对于订阅类型，这个是 base Id
    var aliPayOrderInfo: String? = null
    var wxPaySign: String? = null

    companion object ProductFactory {
        fun create(
            payType: PayType,
            id: String?,
            sub: Boolean,
            basePlanId: String = ""
        ): PayProduct {
            val payProduct = PayProduct()
            payProduct.payType = payType
            payProduct.id = id ?: ""
            payProduct.isSub = sub
            payProduct.basePlanId = basePlanId
            // Example: create(PayType.Google, null, true, "bp1") gives id "bp1" and basePlanId
            // "bp1".
            if (sub && payProduct.payType == PayType.Google && payProduct.id.isEmpty()) {
                payProduct.id = basePlanId
            }
            return payProduct
        }

        /**
         * Same result as create(PayType.Google, id, true, basePlanId).
         */
        fun createGoogleSubscribe(id: String?, basePlanId: String): PayProduct {
            val payProduct = PayProduct()
            payProduct.payType = PayType.Google
            payProduct.id = id ?: ""
            payProduct.isSub = true
            payProduct.basePlanId = basePlanId
            if (payProduct.id.isEmpty()) {
                payProduct.id = basePlanId
            }
            return payProduct
        }
    }

    /**
     * True only when id was filled from basePlanId or equals it; the product above returns true,
     * while id "sub1" with basePlanId "bp1" returns false.
     */
    fun isUngroupedSubscribe(): Boolean = isSub && payType == PayType.Google
            && id == basePlanId && id.isNotEmpty()

    /**
     * Throws IllegalArgumentException unless payType is Ali; returns this so the call can be
     * chained after create.
     */
    fun setAliPayParams(aliPayOrderInfo: String): PayProduct {
        if (payType != PayType.Ali) {
            throw IllegalArgumentException("your init payType not ali pay")
        }
        this.aliPayOrderInfo = aliPayOrderInfo
        return this
    }

    /**
     * Throws IllegalArgumentException unless payType is WeChat.
     */
    fun setWXPayParams(wxPaySign: String): PayProduct {
        if (payType != PayType.WeChat) {
            throw IllegalArgumentException("your init payType not wechat pay")
        }
        this.wxPaySign = wxPaySign
        return this
    }

    override fun toString(): String {
        return "subscribeId:$id , basePlanId:$basePlanId , isSubProduct:$isSub , orderInfo:$aliPayOrderInfo ,payType:$payType"
    }
}
