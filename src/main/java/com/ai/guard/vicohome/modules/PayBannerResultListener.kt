/*
 * Payment callback for the discount banner: a successful result hides the banner layout and has
 * the helper sync the banner closure to the server, while a failed result leaves the banner
 * visible.
 */
package com.ai.guard.vicohome.modules

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.pay.paymentcore.PayResult
import com.pay.paymentcore.SingleResultCallback

class PayBannerResultListener(private val bannerLayout: ConstraintLayout,
                              private val helper: PayDisacountHelper,
                              private val activity: AppCompatActivity): SingleResultCallback {
    override fun onResult(result: PayResult) {
        if(result.isSuccess) {
            bannerLayout.visibility = View.GONE
            helper.closeBannerSyncToServer(activity)
        }
    }
}
