/*
 * Response wrapper whose data holds tier info, several recommended product lists (plain, 4G,
 * half-year and yearly 4G), device types and copy differences. Its companion constants name the
 * service types and pay types as ints.
 */
package com.a4x.paymentcore.model.response

import com.ai.addx.model.response.BaseResponse
import java.io.Serializable

class TierListResponseV4 : BaseResponse() {

    var data: DataBean? = null

    class DataBean : Serializable {
        var tierReceive: Boolean? = null
        var tierReceive4G: Boolean? = null
        var hasBirdDevice: Boolean? = null
        var productExplain: List<String>? = null
        var tierList: TierList? = null
        var commendProduct: List<ProductList>? = null
        var commendProduct4G: List<ProductList>? = null
        var commendProduct4GHalfYearList: List<ProductList>? = null
        var commendProduct4GYearList: List<ProductList>? = null
        var deviceTypeList: List<Int>? = null
        var copywriteDiff: CopywriteDiff? = null
        var cloudFreeTrialDay: Int? = null

        /*0-云服务套餐 1-通用支付*/
        var payType: Int? = 0
    }


    companion object {
        const val TYPE_4G = 2
        const val TYPE_BIRD = 1
        const val TYPE_CLOUD = 0

        /**
         * Pay type codes matching the payType field, which defaults to 0, in-app payment.
         */
        const val TYPE_PAY_IN_APP = 0
        const val TYPE_PAY_CARD = 1
    }
}
