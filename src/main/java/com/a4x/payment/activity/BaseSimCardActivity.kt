/*
 * Base activity for SIM card purchase screens. It reads a recommendation payload from its launch
 * intent and exposes the product lists and defaults as lazy properties. A missing payload gives
 * empty lists, false, 0 or an empty string instead of null. When initView runs, it reports a tier
 * reminder for the payload's query id inside lifecycleScope, so the request is tied to the
 * activity's lifecycle.
 */
package com.a4x.payment.activity

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.QueryIdEntry
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxnet.ApiClient
import kotlinx.coroutines.launch

abstract class BaseSimCardActivity : BaseActivity() {

    /**
     * Read from the intent on first access. The safe cast turns a missing or wrongly typed extra
     * into null, and every property below falls back to its default from that null.
     */
    protected val recommendProductData: ShouldReminderResponse.ShouldReminderData? by lazy {
        (intent.getSerializableExtra("recommend_product_data") as? ShouldReminderResponse.ShouldReminderData)
    }
    protected val productList: List<ShouldReminderResponse.RecommendProduct> by lazy {
        recommendProductData?.recommendProduct4GDO?.recommendProductList ?: emptyList()
    }
    protected val yearProductList: List<ShouldReminderResponse.RecommendProduct> by lazy {
        recommendProductData?.recommendProduct4GDO?.recommendProductYearList ?: emptyList()
    }
    protected val halfYearProductList: List<ShouldReminderResponse.RecommendProduct> by lazy {
        recommendProductData?.recommendProduct4GDO?.recommendProductHalfYearList
            ?: emptyList()
    }
    protected val isHaveReceiveProduct: Boolean by lazy {
        // True only when tierReceive4G is exactly true, so a null flag counts as false.
        recommendProductData?.recommendProduct4GDO?.tierReceive4G == true
    }
    protected val productId: Int by lazy {
        recommendProductData?.recommendProduct4GDO?.defaultSelectedProductId ?: 0
    }
    /**
     * Taken from the first entry of productList. An empty list yields an empty string.
     */
    private val subscriptionGroupId: String by lazy {
        productList.getOrNull(0)?.subscriptionGroupId ?: ""
    }
    protected val queryId: String by lazy {
        recommendProductData?.queryId ?: ""
    }

    override fun initView() {
        // Reports the tier reminder for the current query id
        lifecycleScope.launch {
            LogUtils.d(tag, "queryID----->${queryId}")
            GlobalSwap.await(ApiClient.getInstance().reportVipTierReminder(QueryIdEntry().apply {
                // Inside apply, the receiver's own queryId shadows the activity's property, so the
                // qualified this is needed to copy the activity's value into the request.
                queryId = this@BaseSimCardActivity.queryId
            }))
        }
    }

    companion object {
        /**
         * Stores the payload under the same key that recommendProductData reads. Passing null
         * gives the started screen all the empty defaults.
         */
        fun buildIntent(
            context: Activity,
            clazz: Class<out BaseSimCardActivity>,
            data: ShouldReminderResponse.ShouldReminderData?
        ): Intent {
            return Intent(context, clazz).apply {
                putExtra("recommend_product_data", data)
            }
        }
    }
}
