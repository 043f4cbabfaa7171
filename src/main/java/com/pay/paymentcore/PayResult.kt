/*
 * Carries the outcome of one payment attempt: code, payment type, sub-code, message and an
 * optional extra value.
 */
package com.pay.paymentcore

import com.belvovia.common.utils.LogUtils

class PayResult(code: PayCode, payType: PayType, subCode: Int, message: String?, any: Any? = null) {
    var code: PayCode
    var payType: PayType
    var subCode: Int
    var message: String?
    var any: Any? = null

    fun isSuccess() = code == PayCode.Success

    /** The same check for callers that read it as a property. */
    val isSuccess: Boolean
        /**
         * The property getter would otherwise compile to isSuccess(), clashing with the function
         * of that name, so it is renamed successful for Java.
         */
        @JvmName("successful") get() = isSuccess()

    init {
        this.code = code
        this.payType = payType
        this.subCode = subCode
        this.message = message
        this.any = any
        // Every constructed result is logged.
        LogUtils.d("Payment_Result", "code ${this.code} ,payType:${this.payType} , subCode:${this.subCode} ,message:${this.message}")

    }

    override fun toString(): String {
        return "code $code ,payType:$payType , subCode:$subCode ,message:$message ,any:$any"
    }
}
