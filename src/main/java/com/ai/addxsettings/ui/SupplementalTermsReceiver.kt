/*
 * Handles events from the smart push info Flutter page. When an event map contains the
 * supplementalTerms key, the supplemental terms URL opens in a web view over the current Flutter
 * activity, if there is one.
 */
package com.ai.addxsettings.ui

import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.idlefish.flutterboost.FlutterBoost

class SupplementalTermsReceiver : GlobalSwap.FlutterPageHandle.Receiver {
    override fun onReceive(event: Map<String, Any>) {
        if (event == null) return
        // Only the keys are read, and the values are ignored.
        for ((key) in event) {
            if (key == "supplementalTerms") {
                val curActivity = FlutterBoost.instance().currentActivity()
                if (curActivity != null) {
                    val termsUrl = AppUrlManager.getInstance().shortSummarySupplementalTerms
                    WebViewActivity.start(curActivity, termsUrl, null)
                }
            }
        }
    }
}
