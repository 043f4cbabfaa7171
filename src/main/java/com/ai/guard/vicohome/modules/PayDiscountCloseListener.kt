/*
 * Close-button handler for the discount dialog, which dismisses it and may show the banner in its
 * place.
 */
package com.ai.guard.vicohome.modules

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.dialog.CustomLayoutDialog

class PayDiscountCloseListener(private val helper: PayDisacountHelper,
                               private val activity: AppCompatActivity): CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        dialog.dismiss()
        // Clearing shouldShowAlert stops the alert from being offered again, and the safe call
        // skips this when discountInfo is null.
        helper.discountInfo?.shouldShowAlert = false
        GlobalSwap.clkFullTrack("spmD" to "promo_plus_window_close_button", extra = PayDisacountHelper.dialogTrackParams())
        // This runs after the flag is cleared, so the helper decides on the banner with the alert
        // already marked as closed.
        helper.showBannerIfCan(activity)
    }
}
