/*
 * Purchase button of the discount dialog: it logs a click and then starts a payment for the
 * product pair through the helper, passing a callback that acts only when the payment succeeds.
 */
package com.ai.guard.vicohome.modules

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.PayResult
import com.pay.paymentcore.SingleResultCallback
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.dialog.CustomLayoutDialog

class PayDiscountDialogClickListener(private val helper: PayDisacountHelper,
                                     private val activity: AppCompatActivity,
                                     private val payPair: Pair<GoogleProduct, GoogleProduct>): CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        GlobalSwap.clkFullTrack("spmD" to "promo_plus_window_button", extra = PayDisacountHelper.dialogTrackParams())
        // On success the dialog closes, both the alert and banner flags are cleared, and the
        // closure is synced to the server; on failure the dialog stays open and nothing changes.
        val oo = object : SingleResultCallback {
            override fun onResult(result: PayResult) {
                if(result.isSuccess) {
                    dialog.dismiss()
                    helper.discountInfo?.shouldShowAlert = false
                    helper.discountInfo?.shouldShowBanner = false
                    helper.closeBannerSyncToServer(activity)
                }
            }
        }
        helper.startPayment(activity, payPair, 6, oo)
    }
}
