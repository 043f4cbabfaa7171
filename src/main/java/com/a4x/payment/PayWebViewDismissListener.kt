/*
 * Retries building the card-payment web view when a dialog closes, but only if the earlier
 * pre-build failed.
 */
package com.a4x.payment

import android.content.DialogInterface
import com.a4x.payment.activity.PayCardWebViewActivity
import com.belvovia.common.utils.LogUtils

class PayWebViewDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        if (PayCardWebViewActivity.preBuildWebViewError) {
            LogUtils.d("PayHelper", "showErrorNetPay dismiss reload")
            PayCardWebViewActivity.preBuildWebView()
        }
    }
}
