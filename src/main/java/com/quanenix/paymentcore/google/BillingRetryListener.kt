/*
 * Keeps a Play Billing connection alive by reconnecting after a failed setup or a disconnect, up
 * to a retry limit, and reports the final outcome to the executor through deliverResult. Both
 * callbacks read and increment the same shared counter, so setup errors and disconnects draw from
 * one retry budget.
 */
package com.quanenix.paymentcore.google

import com.pay.paymentcore.PayCode
import com.belvovia.common.utils.LogUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlin.jvm.internal.Ref

internal class BillingRetryListener(
    private val retryCount: Ref.IntRef,
    private val billingClient: BillingClient,
    private val executor: GoogleExcutorImpl
) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        LogUtils.w("Payment_Google", "connect gs code: " + result.responseCode)
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            executor.deliverResult(
                PayHelper.result(
                    PayCode.Success,
                    result.responseCode,
                    "google service connected"
                )
            )
        } else {
            // Retries only while the count is below 3; starting from 0, failures at counts 0, 1
            // and 2 reconnect, and the fourth failure reports Failed with the billing response
            // code.
            if (retryCount.element < 3) {
                LogUtils.w(
                    "Payment_Google",
                    "connect retry,retry times:" + retryCount.element + " "
                            + result.responseCode
                )
                //未到达重连次数就重连
                retryCount.element++
                billingClient.startConnection(this)
            } else {
                executor.deliverResult(
                    PayHelper.result(
                        PayCode.Failed,
                        result.responseCode,
                        "google service connect failed:" + result.responseCode
                    )
                )
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        LogUtils.d("Payment_Google", "google service disconnected")
        // This uses the same counter as setup failures, so after two failed setups a disconnect
        // still gets one reconnect, and the next failure after that is final.
        if (retryCount.element < 3) {
            //重试次数
            retryCount.element = retryCount.element + 1
            LogUtils.d(
                "Payment_Google",
                "retry times " + retryCount.element
            )
            billingClient.startConnection(this)
        } else {
            // No billing response exists on a disconnect, so the Failed result carries 0 as its
            // code.
            val result = PayHelper.result(
                PayCode.Failed,
                0,
                "google service disconnected"
            )
            executor.deliverResult(result)
        }
    }
}
