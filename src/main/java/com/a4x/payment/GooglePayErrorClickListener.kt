/*
 * Retries a failed Google Pay purchase from its error dialog. The click closes the dialog, asks
 * PayManager to verify the order held in the earlier response, and passes the verification
 * response to PayOprationHelper.handleGooglePayResult with the saved product, price, source and
 * tracking data.
 */
package com.a4x.payment

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.ResultCallback
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import kotlinx.coroutines.launch

class GooglePayErrorClickListener(
    private val activity: BaseActivity,
    private val resultCode: ApiResponse<Int>,
    private val productId: String,
    private val price: String,
    private val source: Int,
    private val trackParams: Array<out Pair<String, Any?>>
) : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        activity.lifecycleScope.launch {
            dialog.dismiss()
            PayManager.get().verifyOrder(resultCode.order, object : ResultCallback<Int> {
                // This parameter shadows the constructor's resultCode, so the new verification
                // response is handled, not the original error.
                override fun onResult(resultCode: ApiResponse<Int>) {
                    PayOprationHelper.handleGooglePayResult(
                        activity,
                        resultCode,
                        productId,
                        price,
                        source,
                        null,
                        trackParams
                    )
                }
            })
        }
    }
}
