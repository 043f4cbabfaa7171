/*
 * Hands a payment off to another screen through an implicit intent whose action is built from the
 * current tenant id, with a serializable PaymentData as the "data" extra.
 */
package com.ai.addxbase.util

import android.content.Context
import android.content.Intent
import com.belvovia.common.utils.ActivityLauncher
import java.io.Serializable
import java.util.Locale

object PaymentUtil {

    fun isDzeesPay(): Boolean {
        return AppFuntionHelper.isDzeesHome()
    }

    fun isMomoPay(): Boolean {
        return AppFuntionHelper.isAskariApp()
    }

    fun parsePaymentInfo(context: Context, data: PaymentData) {
        val tenantId = AppFuntionHelper.tenantId()
        data.tentId = tenantId
        // Locale.US keeps the uppercase action the same on every device locale; a tenant "abc"
        // gives "action.PAY_TENTID_ABC".
        val action = "action.PAY_TENTID_" + tenantId.uppercase(Locale.US)
        val intent = Intent(action)
        intent.putExtra("data", data)
        // If nothing handles the action, the call returns silently without starting anything.
        if (ActivityLauncher.canStartActivity(context, intent)) {
            ActivityLauncher.startActivity(context, intent)
        }
    }

    class PaymentData : Serializable {
        var userAccount: String? = null
        var price: String = ""
        var paymentId: String? = null
        var tentId: String? = null
        var isSub: Boolean = false
        var isMomoPayCheck: Boolean = false
    }

}
