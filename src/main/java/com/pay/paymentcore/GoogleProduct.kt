/*
 * Plain mutable holder for one Google product's identity, price, currency, period and subscription
 * flag, all initially empty.
 */
package com.pay.paymentcore

class GoogleProduct {
    var productDetail: Any? = null
    var productId: String = ""
    var productName: String = ""
    var priceMicro: Long = 0
    var currencyCode: String = ""
    var price: String = ""
    var unit: String = ""
    var formattedPrice: String = ""
    var period: String = ""
    var isSub: Boolean = false
}
