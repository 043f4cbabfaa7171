/*
 * Serializable comparison row with plain and vip values; typeText() is true only for type "text".
 */
package com.a4x.paymentcore.model.response

import java.io.Serializable

class DiffBean : Serializable {
    var type: String? = null
    var value: String? = null
    var vipValue: String? = null
    var title: String? = null

    fun typeText() = type == "text"

}
