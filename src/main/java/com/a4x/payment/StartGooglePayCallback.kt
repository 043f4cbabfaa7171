/*
 * Serves as the confirm action of a bottom dialog, since it can be passed anywhere a
 * (CommonBottomDialog) -> Unit is expected. Invoking it shows a loading indicator while the
 * payment web view is prepared. Once preparation reports back, the indicator is removed. If the
 * build succeeded, the dialog closes and PayOprationHelper.startGooglePay runs with all the stored
 * purchase details.
 */
package com.a4x.payment

import com.a4x.payment.activity.PayCardWebViewActivity
import com.pay.paymentcore.SingleResultCallback
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxsettings.dialog.CommonBottomDialog
import pay.params.PayParams

class StartGooglePayCallback(
    private val context: BaseActivity,
    private val productId: String,
    private val subscriptionGroupId: String,
    private val isSub: Boolean,
    private val source: Int,
    private val price: String,
    private val callback: SingleResultCallback?,
    private val trackParams: Array<out Pair<String, Any?>>?,
    private val payParams: PayParams
) : (CommonBottomDialog) -> Unit {
    override fun invoke(dialog: CommonBottomDialog) {
        context.showLoadingDialog()
        PayCardWebViewActivity.preBuildWebView(false) {
            // This runs before the error check, so the indicator is removed whether or not the
            // build failed.
            context.dismissLoadingDialog()
            // Continue with the purchase only when the payment web view was built
            if (!PayCardWebViewActivity.preBuildWebViewError) {
                dialog.dismiss()
                PayOprationHelper.startGooglePay(
                    context,
                    productId,
                    subscriptionGroupId,
                    isSub,
                    source,
                    price,
                    callback,
                    trackParams,
                    payParams
                )
            }
        }
    }
}
