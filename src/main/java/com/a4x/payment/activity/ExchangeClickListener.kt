package com.a4x.payment.activity

import android.view.View
import com.idlefish.flutterboost.FlutterBoost
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker

/**
 * Click handler for ExchangeActivity, chosen by action code. Codes 0 to 3 close the screen, scan,
 * go next or show the redeem-later dialog. Code 4 only logs a tracking click. Any other code
 * closes the screen and reports "later" to Flutter.
 */
class ExchangeClickListener(val activity: ExchangeActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> activity.finish()
            1 -> activity.onScanClick()
            2 -> activity.onNextClick()
            3 -> activity.showRedeemLaterDialog()
            4 -> {
                // The spmB, spmC and spmD keys name the page, popup and button that the tracker
                // reports. This branch does not dismiss the popup.
                val params = mutableMapOf<String, String>()
                params["spmB"] = "get_redeem_code_page"
                params["spmC"] = "repeated_redeem_popup"
                params["spmD"] = "cancel_btn"
                // A new, unattached View built from the activity's context is passed as the
                // tracking view.
                Tracker.postTrack(View(activity.context), SpmEventType.CLK, params)
            }
            else -> {
                // Reached for any code above 4 or below 0. The screen finishes before the event
                // map goes out.
                activity.finish()
                val eventMap = mutableMapOf<String, String>()
                eventMap["eventType"] = "redeemCode"
                eventMap["subType"] = "later"
                FlutterBoost.instance().sendEventToFlutter("flutter", eventMap)
            }
        }
    }
}
