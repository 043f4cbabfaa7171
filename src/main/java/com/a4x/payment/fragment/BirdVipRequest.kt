/*
 * Claims a free bird product for the product's current tier. The request runs on a worker
 * dispatcher while a loading dialog shows, and a toast reports success or failure.
 */
package com.a4x.payment.fragment

import com.a4x.payment.R
import com.ai.addx.model.ProductBean
import com.ai.addx.model.request.BirdFreeProductEntry
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import kotlinx.coroutines.withContext

/**
 * Claims the free product of [product] and, on success, marks the fragment's current tier as received.
 */
suspend fun requestBirdVip(
    context: BaseActivity,
    fragment: CloudSaveFragment,
    product: ProductBean
) {
    context.showLoadingDialog()
    // The network await runs off the main thread. The dialog is then dismissed on the caller's
    // context before the response is checked.
    val api = withContext(DispatcherProvider.worker()) {
        GlobalSwap.await(
            ApiClient.getInstance().getBirdFreeProduct(
                BirdFreeProductEntry(
                    product.localCurrentTierUid,
                    product.productId
                )
            )
        )
    }
    context.dismissLoadingDialog()
    // A null response or any nonzero result code counts as failure.
    if (api != null && api.result == 0) {
        // With no current tier, the success toast still shows but no tier is updated.
        fragment.currentTier?.let {
            it.freeProduct.received = true
            fragment.updateTier(it)
        }
        ToastUtils.showShort(R.string.receive_scuess)
    } else {
        ToastUtils.showShort(R.string.receive_fail)
    }
}
