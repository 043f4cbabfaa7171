/*
 * When its dialog button is clicked, closes the dialog and reports success with the given pay type
 * to the optional callback. It then posts refresh and purchase-success events on the default
 * RxBus.
 */
package com.a4x.payment

import android.app.Dialog
import android.view.View
import androidx.test.internal.runner.SharedHelpers
import com.pay.paymentcore.PayCode
import com.pay.paymentcore.PayResult
import com.pay.paymentcore.PayType
import com.pay.paymentcore.SingleResultCallback
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.blankj.rxbus.RxBus

class PurchaseSuccessClickListener(
    private val callback: SingleResultCallback?,
    private val type: PayType
) : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        dialog.dismiss()
        // Skipped when no callback was supplied.
        callback?.onResult(PayResult(PayCode.Success, type, 0, "pay button click success"))
        RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
        SharedHelpers.postEmptyEvent(RxBus.getDefault(), "PAY_PURCHASE_SUCCESS")
    }
}
