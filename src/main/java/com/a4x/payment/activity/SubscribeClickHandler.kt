/*
 * Handles a subscribe tap by asking the pay API which devices can take the product, then branching
 * on the device count. With no devices it shows a dialog. With one selectable device it saves that
 * device's serial and starts payment for the first local product. Any other count opens
 * PayDialogActivity so the user can choose. The loading dialog is dismissed on every exit path.
 */
package com.a4x.payment.activity

import com.a4x.payment.R
import com.a4x.payment.utils.PaymentUIHelper
import com.belvovia.common.utils.NetworkUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.ToastUtils
import com.pay.paymentcore.PayApiClient
import com.a4x.paymentcore.model.request.ProductEntry
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.track.PaymentTracker
import app.settings.AppPreferences

suspend fun PaymentFreeActivity.onSubscribeClick(
    localProductList: List<ProductList>,
    isMontly: Boolean,
    productId: Int,
) {
    val productEntry = ProductEntry()
    productEntry.setProductId(productId)
    val deviceResponse = GlobalSwap.await(
        PayApiClient.sInstance.getPurchaseDevice(productEntry),
    )

    // Any failed or nonzero-result lookup is treated as a network problem; it is tracked and the
    // handler returns early.
    if (deviceResponse == null || deviceResponse.result != 0) {
        ToastUtils.showShort(R.string.network_low)
        PaymentTracker.payTrack(mRequestNetworkTrackCView)
        dismissLoadingDialog()
        return
    }

    val deviceList = deviceResponse.data?.deviceList
    val deviceSize = deviceList?.size
    // deviceSize is null when data or deviceList is null, which matches neither 0 nor 1, so that
    // case falls to the last branch.
    if (deviceSize == 0) {
        PaymentUIHelper.showNoDeviceDialog(this)
    } else if (deviceSize == 1) {
        val firstDevice = deviceList?.get(0)
        val canChoose = firstDevice?.canChoose == true
        if (canChoose) {
            val currentDeviceSnList = ArrayList<String>()
            // Only one device exists here, so the saved list holds at most its serial, and a
            // device without a serial leaves the list empty.
            deviceResponse.data?.deviceList?.forEach { device ->
                device.serialNumber?.let { currentDeviceSnList.add(it) }
            }
            AppPreferences.getInstance(this).setVIPSNList(currentDeviceSnList)
            // localProductList must not be empty. The price string is currency followed by
            // currentPrice, for example "USD" and "9.99" give "USD9.99".
            val productList = localProductList[0]
            startPay(
                productList.subscriptionGroupId ?: "",
                productList.productId,
                productList.currency + productList.currentPrice,
            )
        } else {
            PaymentUIHelper.showReachedLimitsDialog(this, 0)
        }
    } else {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShort(com.ai.addxbase.R.string.phone_no_net)
        } else {
            // Call PayDialogActivity
            val isFree = PaymentUIHelper.isSubscribed(mEnterData.recommendProductDO)
            val trialDays = mEnterData.recommendProductDO?.freeTrialDay
            val slotName = soltName
            val solutionId = solution?.solutionId
            // The plan argument is 0 when isMontly is true and 1 otherwise.
            val intent = PayDialogActivity.buildIntent(
                this,
                0,
                deviceResponse,
                localProductList,
                "",
                isFree,
                trialDays,
                if (isMontly) 0 else 1,
                slotName,
                solutionId,
                true,
            )
            // The result returns through onActivityResult with request code 0.
            startActivityForResult(intent, 0)
        }
    }

    dismissLoadingDialog()
}
