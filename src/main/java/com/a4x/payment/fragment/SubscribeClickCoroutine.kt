/*
 * Runs the purchase flow for a tapped subscription: it asks the server which devices can take the
 * product, then branches on how many came back. No device shows a dialog. One selectable device
 * stores its serial numbers and pays directly with the first local product. Several devices open
 * PayDialogActivity so the user can pick. The fragment's UI is refreshed on every path.
 */
package com.a4x.payment.fragment

import com.a4x.payment.activity.PayDialogActivity
import com.a4x.payment.utils.PaymentUIHelper
import com.pay.paymentcore.PayApiClient
import com.a4x.paymentcore.model.request.ProductEntry
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.track.PaymentTracker
import com.belvovia.common.utils.NetworkUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.R
import com.ai.addxbase.util.ToastUtils
import app.settings.AppPreferences

internal class SubscribeClickCoroutine(
    private val fragment: PaymentFreeFragment,
    private val localProductList: List<ProductList>,
    private val isMontly: Boolean,
    private val productId: Int
) {

    /**
     * Must run inside a coroutine, since it suspends on GlobalSwap.await for the device request.
     */
    suspend operator fun invoke() {
        val deviceResponse = GlobalSwap.await(
            PayApiClient.sInstance.getPurchaseDevice(
                ProductEntry().apply {
                    this.productId = this@SubscribeClickCoroutine.productId
                }
            )
        )
        // A null response and any nonzero result code are both handled as a network failure, with
        // a toast and a tracking event.
        if (deviceResponse == null || deviceResponse.result != 0) {
            ToastUtils.showShort(com.a4x.payment.R.string.network_low)
            PaymentTracker.payTrack(fragment.mRequestNetworkTrackCView)
        } else {
            // The number of devices that can take the product decides the purchase flow
            when (deviceResponse.data?.deviceList?.size) {
                // A null data or device list gives a null size, which matches neither 0 nor 1 and
                // so falls to the else branch.
                0 -> PaymentUIHelper.showNoDeviceDialog(fragment.baseActivity)
                1 -> {
                    if (deviceResponse.data?.deviceList?.get(0)?.canChoose == true) {
                        // Serial numbers are written to preferences before startPay runs; devices
                        // with a null serial are dropped.
                        AppPreferences.getInstance(fragment.baseActivity).vipsnList =
                            ArrayList(
                                deviceResponse.data?.deviceList?.mapNotNull {
                                    it.serialNumber
                                } ?: mutableListOf()
                            )
                        // The price text joins currency and price with no separator, so "USD" and
                        // "4.99" give "USD4.99".
                        fragment.startPay(
                            localProductList[0].productId,
                            localProductList[0].subscriptionGroupId ?: "",
                            localProductList[0].currency + localProductList[0].currentPrice
                        )
                    } else {
                        // The only device cannot be chosen, so the limit dialog is shown instead
                        // of payment.
                        PaymentUIHelper.showReachedLimitsDialog(fragment.baseActivity, 0)
                    }
                }

                else -> {
                    if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                        val haveFreeTrialed =
                            PaymentUIHelper.isSubscribed(fragment.mRecommendProductData.getRecommendProductDO())
                        val freeTrialDay =
                            fragment.mRecommendProductData.getRecommendProductDO()
                                ?.getFreeTrialDay()
                        // The plan type is passed as 0 for monthly and 1 otherwise, and request
                        // code 0 receives the result.
                        fragment.startActivityForResult(
                            PayDialogActivity.buildIntent(
                                fragment.baseActivity,
                                0,
                                deviceResponse,
                                localProductList,
                                "",
                                haveFreeTrialed,
                                freeTrialDay,
                                if (isMontly) 0 else 1,
                                fragment.getSoltId(),
                                fragment.mSolution?.getSolutionId(),
                                true
                            ), 0
                        )
                    } else {
                        ToastUtils.showShort(R.string.phone_no_net)
                    }
                }
            }
        }
        // Runs after every branch, failures included.
        fragment.dismissLoadingDialog()
    }

}
