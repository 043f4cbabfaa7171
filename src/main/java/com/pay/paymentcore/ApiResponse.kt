package com.pay.paymentcore

/**
 * ApiResponse类,根据后台返回定义
 *
 */
open class ApiResponse<T>(

        var code: Int,

        var message:
        String? = "",

        ) {
    var data: T? = null
    var subCode: Int? = null
    var order: PayContext? = null
    /**
     * Only a code of 0 counts as success; any other code is a failure.
     */
    fun isSuccess(): Boolean {
        return code == 0
    }

    /** The same check for callers that read it as a property. */
    val isSuccess: Boolean
        @JvmName("successful") get() = isSuccess()

}
