/*
 * Fetches paid tier product lists from the server and shapes them for display. queryProducts runs
 * the V2 tier list request and the tier description request at the same time on the worker
 * dispatcher and waits for both. When the list result is 0, it edits the returned data in place:
 * it flags one recommended sub product, gives bird-type additional tiers a leading free item, and
 * puts the additional tiers in front of the main list. The V4 queries differ only in the number
 * they pass to VipRequest.
 */
package com.pay.paymentcore

import com.a4x.paymentcore.model.request.VipRequest
import com.ai.addx.model.CommonProductBean
import com.ai.addx.model.PayTierRequest
import com.ai.addx.model.ProductBean
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.response.TierListResponseV2
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxnet.ApiClient
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

//tier 付费列表
object PayServerHelper {

    suspend fun queryProducts() =
        coroutineScope {
            // Both async blocks start before either await, so the two requests overlap; if either
            // block throws, coroutineScope cancels the other and rethrows.
            val tierListDeferred = async(DispatcherProvider.worker()) {
                GlobalSwap.await(ApiClient.getInstance().getTierListV2(
                    PayTierRequest().apply {
                        productVersion = AppFuntionHelper.useProductInfos()
                    })
                )
            }
            val tierDescDeferred = async(DispatcherProvider.worker()) {
                GlobalSwap.await(ApiClient.getInstance().getTierDesc(BaseEntry()))
            }
            val tierListResponseV2 = tierListDeferred.await()
            val descResponse = tierDescDeferred.await()

            // Any other result, or a null response, skips every edit and returns the data as
            // received.
            if (tierListResponseV2?.result == 0) {
                // If data has no list, a new empty list is stored back into data so the additions
                // below reach the returned object; if data itself is null, the list is only local.
                val commendProduct = tierListResponseV2.data?.run {
                    commendProductId
                }
                (tierListResponseV2.data?.list
                    ?: ArrayList<TierListResponseV2.DataBean.TierBean>().also { newList ->
                        tierListResponseV2.data?.list = newList
                    }).also { tierList ->

                    if(!AppFuntionHelper.isChinaPay() && commendProduct!=null) {
                        // mark the first recommended sub product and stop at the first match
                        for (tier in tierList) {
                            if (null != tier) {
                                val product = tier.subProductList?.firstOrNull(){p->
                                    p.productId==commendProduct
                                }
                                if (product != null) {
                                    // The tier and the product share this one object, so the flag
                                    // set next is seen through both.
                                    tier.localFreeProductBean = product
                                    product.localCurrentFreeRecommand =
                                        true
                                    break
                                }
                            }
                        }
                    }
                    //追加鸟粉
                    tierListResponseV2.data?.additionalList?.forEach { tier->
                        if(tier.currentBirdType()) {
                            tier.subhead=GlobalSwap.string(R.string.awareness_bird_fans)
                            if (tier.birdFreeItemExit()) {
                                // With no freeProduct, the item falls back to productId 0 and
                                // month "24".
                                val bean = CommonProductBean().apply {
                                    localCurrentFreeBirdItem = true
                                    localCurrentTierUid = tier.tierUid
                                    productId = tier.freeProduct?.productId ?: 0
                                    month = tier.freeProduct?.month ?: "24"
                                }
                                if (tier.commomProductList == null) {
                                    tier.commomProductList = mutableListOf<CommonProductBean>().apply {
                                        add(bean)
                                    }
                                } else {
                                    // Index 0 puts the free item ahead of the server-sent common
                                    // products.
                                    tier.commomProductList.add(0, bean)
                                }
                            }
                        }
                    }
                    // Every additional tier, bird type or not, is placed ahead of the server list
                    // in its original order.
                    tierList.addAll(0, tierListResponseV2.data?.additionalList ?: mutableListOf())
                }
            }

            // Returns a pair of list data and description data, and either can be null.
            tierListResponseV2?.data to descResponse?.data
        }

    /**
     * Returns the V4 data only when the result is 0, else null; passes 1 where queryV4Products
     * passes 0.
     */
    suspend fun querySim4gV4Products() =
        coroutineScope {
            GlobalSwap.await(
                PayApiClient.sInstance.getTierListV4(
                    VipRequest(
                        1,
                    )
                )
            )?.takeIf { tierListResponseV4 ->
                tierListResponseV4.result == 0
            }?.data
        }

    suspend fun queryV4Products()=coroutineScope{
        GlobalSwap.await(
            PayApiClient.sInstance.getTierListV4(
                VipRequest(0)
            )
        )?.takeIf { tierListResponseV4 ->
            tierListResponseV4.result == 0
        }?.data
    }
}
