/*
 * Parses a URL and picks a branch on its path alone. Scheme and host are only logged. A free-trial
 * guide path builds a recommendation payload from query parameters and opens a payment page
 * through ARouter. A direct-pay path starts Google Play billing with a result listener. Any other
 * path goes to ARouter unchanged. Both special paths show an upgrade toast when a required
 * parameter is absent. The callback reaches only the direct-pay listener; the other branches never
 * call it.
 */
package com.ai.guard.vicohome.modules

import android.net.Uri
import android.widget.Toast
import com.a4x.payment.PayOprationHelper
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.mvvm.BaseActivity
import com.alibaba.android.arouter.launcher.ARouter

object AppRouter {

    fun open(url: String, context: BaseActivity, params: Map<String, Any?>? = mapOf(), callback: ((Boolean) -> Unit)? = null) {
        val uri = Uri.parse(url)
        LogUtils.d("Router", "host: ${uri.host}")
        LogUtils.d("Router", "path: ${uri.path}")
        LogUtils.d("Router", "schema: ${uri.scheme}")

        when (uri.path) {
            "/free_trial_guide_page" -> {
                val slotName = uri.getQueryParameter("slot_name")
                // A missing parameter becomes 0, but a value that is present and not numeric makes
                // toInt throw NumberFormatException.
                val originHomeProductId = uri.getQueryParameter("origin_product_id")?.toInt() ?: 0
                val discountProductId = uri.getQueryParameter("discount_product_id")?.toInt() ?: 0
                // -1 marks a missing device_num, so device_num=0 still passes the check below.
                val deviceLimitNum = uri.getQueryParameter("device_num")?.toInt() ?: -1
                val subscriptionGroupId = uri.getQueryParameter("subscription_group_id")
                // A missing key gives "", while a key holding a non-String value gives null
                // through the safe cast.
                val preSolutionId = params?.getOrElse("preSolutionId") { "" } as? String
                val sourceBlack5 = params?.getOrElse("sourceBlack5") { "" } as? String

                // All three numbers are required; for example, origin_product_id=12 with no
                // discount_product_id leaves 0 and shows the toast.
                if (originHomeProductId != 0 && discountProductId != 0 && deviceLimitNum != -1) {
                    val data = ShouldReminderResponse.ShouldReminderData().apply {
                        recommendProductDO = ShouldReminderResponse.RecommendProductDO().apply {
                            yearFeatureGroup = "4"
                        }
                        localMarketProductOld = ShouldReminderResponse.RecommendProduct().apply {
                            productId = originHomeProductId
                            // Both products share the one subscriptionGroupId from the query,
                            // which may be null.
                            this.subscriptionGroupId = subscriptionGroupId
                        }
                        localMarketProductNew = ShouldReminderResponse.RecommendProduct().apply {
                            productId = discountProductId
                            this.subscriptionGroupId = subscriptionGroupId
                        }
                        localMarketDeviceNum = deviceLimitNum
                        this.slotName = slotName
                        this.preSolutionIdBlack5 = preSolutionId
                        this.sourceBlack5 = sourceBlack5
                    }

                    // The target route differs from the incoming path, and the whole payload
                    // travels as one Serializable extra under recommend_product_data.
                    ARouter.getInstance().build("/payment/free_trail_guide_page")
                            .withSerializable("recommend_product_data", data)
                            .navigation()

                } else {
                    Toast.makeText(context, "please upgrade app", Toast.LENGTH_SHORT).show()
                }
            }


            "/direct_pay" -> {
                // Only discount_product_id is required here; slot_name, solution_id and spmB come
                // from params, not from the query.
                val productId = uri.getQueryParameter("discount_product_id")
                val subscriptionGroupId = uri.getQueryParameter("subscription_group_id")
                // slot_name is sent twice in the extras, as both slot_name and source.
                val slotName = params?.get("slot_name") as? String
                val solutionId = params?.get("solution_id") as? String
                val spmB = params?.get("spmB") as? String

                if (productId != null) {
                    // 有完整参数的，直接走支付
                    PayOprationHelper.startGooglePay(
                        context,
                        productId,
                        subscriptionGroupId,
                        true,
                        0,
                        "0",
                        VipPayResultListener(
                            context,
                            spmB,
                            callback
                        ),
                        arrayOf(
                            "slot_name" to slotName,
                            "solution_id" to solutionId,
                            "spmB" to spmB,
                            "source" to slotName
                        ),
                    )
                } else {
                    Toast.makeText(context, "please upgrade app", Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                // The full URI, query included, is handed on, so ARouter resolves any route not
                // matched above.
                ARouter.getInstance().build(uri).navigation()
            }
        }
    }

}
